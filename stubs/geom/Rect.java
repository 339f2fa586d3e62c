// Stand-in for Codename One's geom.Rectangle under the app's name geom.Rect: a java.awt.Rectangle.
package geom;

public class Rect extends java.awt.Rectangle {

  public Rect(int x, int y, int width, int height) {
    super(x, y, width, height);
  }
}
