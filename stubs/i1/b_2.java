// Stand-in for Codename One's geom.Dimension (obfuscated i1.b_2): a width and a height.
package i1;

public class b_2 {
  private final int width;
  private final int height;

  public b_2(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
