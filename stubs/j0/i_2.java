// Stand-in for Codename One's components.SpanLabel (obfuscated j0.i_2): text wrapped to the width, with
// an optional icon; the text has its own style (b8).
package j0;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import m1.g_2;

public class i_2 extends f1.q_2 {
  private final g_2 textStyle = new g_2();
  private String text;
  private f1.b0_2 icon;

  public i_2(String text) {
    this.text = text == null ? "" : text;
  }

  /** getTextAllStyles */
  public g_2 b8() {
    return textStyle;
  }

  /** setTextBlockAlign: 1 left, 3 right, 4 centre */
  public void e8(int align) {
    textStyle.j0(align);
  }

  /** setIcon */
  public void o(f1.b0_2 icon) {
    this.icon = icon;
    v4();
  }

  private int iconWidth() {
    return icon == null ? 0 : icon.G() + 4;
  }

  private List<String> lines(FontMetrics fm, int width) {
    List<String> lines = new ArrayList<>();
    for (String para : text.split("\n", -1)) {
      StringBuilder line = new StringBuilder();
      for (String word : para.split(" ")) {
        if (line.length() > 0 && fm.stringWidth(line + " " + word) > width) {
          lines.add(line.toString());
          line.setLength(0);
        }
        line.append(line.length() > 0 ? " " : "").append(word);
      }
      lines.add(line.toString());
    }
    return lines;
  }

  /** The width the text may take: the current one once laid out, else up to most of the screen. */
  private int textWidth(FontMetrics fm) {
    g_2 s = O1();
    int inner = W1() - s.padding(g_2.LEFT) - s.padding(g_2.RIGHT) - iconWidth();
    if (W1() > 0) {
      return Math.max(1, inner);
    }
    int widest = 0;
    for (String para : text.split("\n")) {
      widest = Math.max(widest, fm.stringWidth(para));
    }
    return Math.max(1, Math.min(widest, f1.t_2.e0().X() * 3 / 4));
  }

  @Override
  public i1.b_2 preferredSize() {
    FontMetrics fm = metrics(awtFont(textStyle));
    int w = textWidth(fm);
    int h = lines(fm, w).size() * fm.getHeight();
    if (icon != null) {
      h = Math.max(h, icon.w());
    }
    i1.b_2 pad = super.preferredSize();
    return new i1.b_2(w + iconWidth() + pad.getWidth(), h + pad.getHeight());
  }

  @Override
  protected void paintComponent(Graphics2D g) {
    paintBackground(g);
    g_2 s = O1();
    FontMetrics fm = metrics(awtFont(textStyle));
    int left = X1() + s.padding(g_2.LEFT), top = Y1() + s.padding(g_2.TOP);
    int w = W1() - s.padding(g_2.LEFT) - s.padding(g_2.RIGHT);
    int h = a1() - s.padding(g_2.TOP) - s.padding(g_2.BOTTOM);
    if (icon != null) {
      // The icon always sits at the top left, ahead of the text, whereas Codename One's SpanLabel
      // places it by its settable icon position, west by default.
      g.drawImage(icon.awt(), left, top, null);
    }
    int tw = w - iconWidth();
    List<String> lines = lines(fm, Math.max(1, tw));
    drawContent(g, textStyle, true, null, lines.toArray(new String[0]), left + iconWidth(), top, tw,
        Math.min(h, lines.size() * fm.getHeight()));
  }
}
