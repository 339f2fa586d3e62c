// Stand-in for Codename One's geom.Rectangle2D under the app's name geom.Rectangle.
package geom;

public class Rectangle extends java.awt.geom.Rectangle2D.Double {

  public Rectangle(double x, double y, double width, double height) {
    super(x, y, width, height);
  }
}
