// Stand-in for Codename One's Font (obfuscated f1.w_2): wraps a java.awt.Font whose size is in pixels.
package f1;

public class w_2 {
  private final java.awt.Font font;

  protected w_2(java.awt.Font font) {
    this.font = font;
  }

  public java.awt.Font awt() {
    return font;
  }
}
