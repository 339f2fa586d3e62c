// Stand-in for Codename One's RadioButton (obfuscated f1.o0_2): a click selects it, and selecting it
// clears the others of its ButtonGroup (f1.g_2).
package f1;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class o0_2 extends f_2 {
  g_2 group;

  public o0_2(String text) {
    super(text);
  }

  /** setSelected */
  public void o7(boolean selected) {
    this.selected = selected;
    if (selected && group != null) {
      group.selected(this);
    }
    v4();
  }

  @Override
  void released() {
    o7(true);
    super.released();
  }

  @Override
  int markWidth(FontMetrics fm) {
    return fm.getAscent() + 8;
  }

  @Override
  void paintMark(Graphics2D g, int x, int y, int size) {
    g.setColor(Color.WHITE);
    g.fillOval(x, y, size, size);
    g.setColor(new Color(enabled ? 0x404040 : 0x909090));
    g.drawOval(x, y, size, size);
    if (selected) {
      g.setColor(new Color(0x2070c0));
      g.fillOval(x + size / 4, y + size / 4, size - size / 2 + 1, size - size / 2 + 1);
    }
  }
}
