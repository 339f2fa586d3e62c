// Stand-in for Codename One's Image (obfuscated f1.b0_2): a BufferedImage read through javax.imageio,
// scaled and rotated with Java2D.
package f1;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

public class b0_2 extends graphics.Bitmap {

  public b0_2(BufferedImage img) {
    super(img);
  }

  /** createImage(InputStream): PNG, JPEG, GIF or BMP. */
  public static b0_2 j(InputStream in) throws IOException {
    BufferedImage img = javax.imageio.ImageIO.read(in);
    if (img == null) {
      throw new IOException("not an image");
    }
    return new b0_2(img);
  }

  /** getHeight */
  public int w() {
    return getHeight();
  }

  /** getWidth */
  public int G() {
    return getWidth();
  }

  /** scaledSmallerRatio: the largest copy, same aspect, that fits in width x height. */
  public b0_2 b0(int width, int height) {
    double r = Math.min(width / (double) getWidth(), height / (double) getHeight());
    int w = Math.max(1, (int) Math.round(getWidth() * r));
    int h = Math.max(1, (int) Math.round(getHeight() * r));
    return draw(w, h, AffineTransform.getScaleInstance(w / (double) getWidth(), h / (double) getHeight()));
  }

  /** rotate: clockwise by degrees; the result is just large enough for the turned image. */
  public b0_2 R(int degrees) {
    double a = Math.toRadians(degrees);
    double sin = Math.abs(Math.sin(a)), cos = Math.abs(Math.cos(a));
    int w = (int) Math.round(getWidth() * cos + getHeight() * sin);
    int h = (int) Math.round(getWidth() * sin + getHeight() * cos);
    AffineTransform t = AffineTransform.getTranslateInstance(w / 2.0, h / 2.0);
    if (degrees % 90 == 0) {
      t.quadrantRotate(degrees / 90);
    } else {
      t.rotate(a);
    }
    t.translate(-getWidth() / 2.0, -getHeight() / 2.0);
    return draw(w, h, t);
  }

  /** rotate180Degrees; transparency is always kept. */
  public b0_2 S(boolean maintainOpacity) {
    return R(180);
  }

  /** rotate270Degrees (clockwise) */
  public b0_2 T(boolean maintainOpacity) {
    return R(270);
  }

  /** rotate90Degrees (clockwise) */
  public b0_2 U(boolean maintainOpacity) {
    return R(90);
  }

  private b0_2 draw(int w, int h, AffineTransform t) {
    BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = out.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g.drawImage(awt(), t, null);
    g.dispose();
    return new b0_2(out);
  }
}
