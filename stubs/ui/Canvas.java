// Stand-in for Codename One's Graphics under the app's name ui.Canvas: the one that is created, over
// a java.awt.Graphics2D, and handed to a view's paint.
package ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.NoninvertibleTransformException;

public class Canvas extends graphics.Canvas {

  public Canvas(Graphics2D g) {
    super(g);
  }

  /** The clip in current coordinates; without a clip, the whole drawing surface. */
  private Rectangle clip() {
    Rectangle r = awt().getClipBounds();
    if (r != null) {
      return r;
    }
    Rectangle device = awt().getDeviceConfiguration().getBounds();
    try {
      return awt().getTransform().createInverse().createTransformedShape(device).getBounds();
    } catch (NoninvertibleTransformException e) {
      return device;
    }
  }

  public int getClipX() {
    return clip().x;
  }

  public int getClipY() {
    return clip().y;
  }

  public int getClipWidth() {
    return clip().width;
  }

  public int getClipHeight() {
    return clip().height;
  }

  /** Ends a paint pass: the transform that the app set is dropped, so the next painter starts clean. */
  public void flush() {
    resetAffine();
  }
}
