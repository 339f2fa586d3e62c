// Stand-in for Codename One's geom.Rectangle (obfuscated i1.h_2): a position and a size.
package i1;

public class h_2 {
  private int x, y, width, height;

  public h_2() {
  }

  public h_2(int x, int y, int width, int height) {
    setBounds(x, y, width, height);
  }

  public void setBounds(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /** getHeight */
  public int f() {
    return height;
  }

  /** getWidth */
  public int h() {
    return width;
  }

  /** getX */
  public int i() {
    return x;
  }

  /** getY */
  public int j() {
    return y;
  }
}
