// Stand-in for Codename One's Graphics under the app's name graphics.Canvas: shapes, images, transform.
package graphics;

import geom.Path;
import java.awt.Graphics2D;

public class Canvas extends ui.Surface {

  protected Canvas(Graphics2D g) {
    super(g);
  }

  /** Replaces the app's transform; m applies on top of the canvas's own coordinates. */
  public void setTransform(Matrix m) {
    setAffine(m.awt());
  }

  public void setAlpha(int a) {
    Z(a);
  }

  public void fill(Path path) {
    awt().fill(path.awt());
  }

  public void draw(Path path, Stroke stroke) {
    Graphics2D g = awt();
    java.awt.Stroke old = g.getStroke();
    g.setStroke(stroke.awt());
    g.draw(path.awt());
    g.setStroke(old);
  }

  public void drawImage(Bitmap image, int x, int y, int w, int h) {
    awt().drawImage(image.awt(), x, y, w, h, null);
  }
}
