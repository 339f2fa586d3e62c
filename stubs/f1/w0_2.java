// Stand-in for Codename One's TextField (obfuscated f1.w0_2; its members are TextArea's): holds text that
// the app sets and reads. There is no keyboard; a press gives it the focus.
package f1;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import m1.g_2;

public class w0_2 extends n_2 {
  private final int columns;
  private String text = "";
  private int constraint;
  private int rows = 1;

  public w0_2(int columns) {
    this.columns = columns;
  }

  /** setText */
  public void h7(String text) {
    this.text = text == null ? "" : text;
    v4();
  }

  /** getText */
  public String w6() {
    return text;
  }

  /** setConstraint: 2 numeric */
  public void Y6(int constraint) {
    this.constraint = constraint;
  }

  /** setRows */
  public void e7(int rows) {
    this.rows = rows;
    v4();
  }

  @Override
  protected void pointerReleased(int x, int y) {
    y4();
  }

  @Override
  public i1.b_2 preferredSize() {
    FontMetrics fm = metrics(awtFont(O1()));
    i1.b_2 pad = super.preferredSize();
    return new i1.b_2(columns * fm.charWidth('M') + pad.getWidth(), rows * fm.getHeight() + pad.getHeight());
  }

  @Override
  protected void paintComponent(Graphics2D g) {
    paintBackground(g);
    g_2 s = O1();
    g.setColor(new Color(d2() ? 0x2070c0 : 0x909090));
    g.drawRect(x, y, width - 1, height - 1);
    int left = x + s.padding(g_2.LEFT), top = y + s.padding(g_2.TOP);
    drawContent(g, s, enabled, null, text.isEmpty() ? new String[0] : text.split("\n"), left, top,
        width - s.padding(g_2.LEFT) - s.padding(g_2.RIGHT), height - s.padding(g_2.TOP) - s.padding(g_2.BOTTOM));
  }
}
