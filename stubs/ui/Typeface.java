// Stand-in for Codename One's Font under the app's name ui.Typeface. The "native:" faces map to the
// logical SansSerif font that every Java runtime has; system fonts map to SansSerif or Monospaced.
package ui;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class Typeface extends f1.w_2 {
  private static final FontRenderContext MEASURE = new FontRenderContext(null, true, false);

  private Typeface(Font font) {
    super(font);
  }

  /** A "native:" face such as native:MainBold or native:ItalicRegular; the file name is not used. */
  public static Typeface create(String name, String fileName) {
    int style = (name.contains("Bold") ? Font.BOLD : 0) | (name.contains("Italic") ? Font.ITALIC : 0);
    return new Typeface(new Font(Font.SANS_SERIF, style, 16));
  }

  /**
   * face: 0 system, 32 monospace, 64 proportional; style: 0 plain, 1 bold, 2 italic (underline, 4,
   * is not drawn); size: 0 medium, 8 small, 16 large.
   */
  public static Typeface createSystem(int face, int style, int size) {
    String family = face == 32 ? Font.MONOSPACED : Font.SANS_SERIF;
    int px = size == 8 ? 12 : size == 16 ? 20 : 16;
    return new Typeface(new Font(family, style & (Font.BOLD | Font.ITALIC), px));
  }

  /** The same face at sizePixels; weight 1 (bold) or 2 (italic) is added to the face's own style. */
  public Typeface derive(float sizePixels, int weight) {
    Font f = awt();
    return new Typeface(f.deriveFont(f.getStyle() | (weight & (Font.BOLD | Font.ITALIC)), sizePixels));
  }

  public int stringWidth(String text) {
    return (int) Math.round(awt().getStringBounds(text, MEASURE).getWidth());
  }
}
