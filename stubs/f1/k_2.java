// Stand-in for Codename One's CheckBox (obfuscated f1.k_2): a click toggles it.
package f1;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class k_2 extends f_2 {

  public k_2(String text) {
    super(text);
  }

  /** setSelected */
  public void l7(boolean selected) {
    this.selected = selected;
    v4();
  }

  @Override
  void released() {
    l7(!selected);
    super.released();
  }

  @Override
  int markWidth(FontMetrics fm) {
    return fm.getAscent() + 8;
  }

  @Override
  void paintMark(Graphics2D g, int x, int y, int size) {
    g.setColor(Color.WHITE);
    g.fillRect(x, y, size, size);
    g.setColor(new Color(enabled ? 0x404040 : 0x909090));
    g.drawRect(x, y, size, size);
    if (selected) {
      g.setColor(new Color(0x2070c0));
      g.fillRect(x + size / 4, y + size / 4, size - size / 2 + 1, size - size / 2 + 1);
    }
  }
}
