// Stand-in for Codename One's Graphics under the app's name ui.Surface: the text part.
package ui;

public class Surface extends f1.z_2 {

  protected Surface(java.awt.Graphics2D g) {
    super(g);
  }

  /** Back to the canvas's own coordinates (resetAffine). */
  public void reset() {
    resetAffine();
  }

  public void setColor(int rgb) {
    f0(rgb);
  }

  public void setFont(Typeface font) {
    awt().setFont(font.awt());
  }

  /** y is the baseline of the text. */
  public void drawString(String text, int x, int y) {
    awt().drawString(text, x, y);
  }
}
