// Stand-in for Codename One's Label (obfuscated f1.g0_2): a line of text and an icon.
package f1;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

import m1.g_2;

public class g0_2 extends n_2 {
  private String text = "";
  private b0_2 icon;
  private boolean endsWith3Points = true;
  private char iconChar;

  public g0_2() {
  }

  public g0_2(String text) {
    C6(text);
  }

  /** setText */
  public void C6(String text) {
    this.text = text == null ? "" : text;
    v4();
  }

  /** getText */
  public String d6() {
    return text;
  }

  /** setIcon */
  public void o(b0_2 icon) {
    this.icon = icon;
    iconChar = 0;
    v4();
  }

  b0_2 icon() {
    return icon;
  }

  /** setEndsWith3Points */
  public void r6(boolean endsWith3Points) {
    this.endsWith3Points = endsWith3Points;
  }

  /** setFontIcon(font, glyph): the glyph is shown, in the label's font, in front of the text. */
  public void s6(w_2 font, char glyph) {
    icon = null;
    iconChar = glyph;
    v4();
  }

  /** setMaterialIcon: no icon font here, so the glyph is shown with the label's font. */
  public void y6(char glyph) {
    s6(null, glyph);
  }

  /** The text as shown: with the font-icon glyph, if any, in front. */
  String shownText() {
    return iconChar == 0 ? text : iconChar + (text.isEmpty() ? "" : " " + text);
  }

  /** Width taken in front of the text by a check box or radio mark. */
  int markWidth(FontMetrics fm) {
    return 0;
  }

  @Override
  public i1.b_2 preferredSize() {
    g_2 s = O1();
    FontMetrics fm = metrics(awtFont(s));
    String t = shownText();
    int w = t.isEmpty() ? 0 : fm.stringWidth(t);
    int h = t.isEmpty() && icon != null ? 0 : fm.getHeight();
    if (icon != null) {
      w += icon.G() + (w > 0 ? 4 : 0);
      h = Math.max(h, icon.w());
    }
    w += markWidth(fm);
    i1.b_2 pad = super.preferredSize();
    return new i1.b_2(w + pad.getWidth(), h + pad.getHeight());
  }

  @Override
  protected void paintComponent(Graphics2D g) {
    paintBackground(g);
    g_2 s = O1();
    FontMetrics fm = metrics(awtFont(s));
    int mark = markWidth(fm);
    int left = x + s.padding(g_2.LEFT), top = y + s.padding(g_2.TOP);
    int w = width - s.padding(g_2.LEFT) - s.padding(g_2.RIGHT) - mark;
    int h = height - s.padding(g_2.TOP) - s.padding(g_2.BOTTOM);
    if (mark > 0) {
      paintMark(g, left, top + (h - fm.getAscent()) / 2, fm.getAscent());
    }
    String t = shownText();
    if (endsWith3Points && fm.stringWidth(t) > w - (icon == null ? 0 : icon.G())) {
      while (t.length() > 0 && fm.stringWidth(t + "...") > w - (icon == null ? 0 : icon.G())) {
        t = t.substring(0, t.length() - 1);
      }
      t += "...";
    }
    drawContent(g, s, enabled, icon, t.isEmpty() ? new String[0] : new String[] {t}, left + mark, top, w, h);
  }

  void paintMark(Graphics2D g, int x, int y, int size) {
  }
}
