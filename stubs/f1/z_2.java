// Stand-in for Codename One's Graphics (obfuscated f1.z_2): draws on a java.awt.Graphics2D, such as
// one from BufferedImage.createGraphics(). Colour and alpha are kept apart, as the app sets them apart.
package f1;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

public class z_2 {
  private final Graphics2D g;
  private int color = 0;
  private int alpha = 255;
  // The transform the canvas had before the app set its own; null while none is set.
  private AffineTransform base = null;

  protected z_2(Graphics2D g) {
    this.g = g;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    g.setComposite(AlphaComposite.SrcOver);
    paintWith();
  }

  public Graphics2D awt() {
    return g;
  }

  private void paintWith() {
    g.setColor(new Color((alpha << 24) | (color & 0xFFFFFF), true));
  }

  /** setColor: 0xRRGGBB; the alpha stays as set by Z. */
  public void f0(int rgb) {
    color = rgb;
    paintWith();
  }

  /** setAlpha: 0 (clear) to 255 (opaque). */
  public void Z(int a) {
    alpha = Math.max(0, Math.min(255, a));
    paintWith();
  }

  /** fillRect */
  public void z(int x, int y, int w, int h) {
    g.fillRect(x, y, w, h);
  }

  /** drawRect with a border of the given thickness, laid inside the rectangle. */
  public void p(int x, int y, int w, int h, int thickness) {
    int t = Math.max(1, thickness);
    Area border = new Area(new Rectangle2D.Float(x, y, w, h));
    border.subtract(new Area(new Rectangle2D.Float(x + t, y + t, w - 2 * t, h - 2 * t)));
    g.fill(border);
  }

  /** fillRoundRect */
  public void B(int x, int y, int w, int h, int arcW, int arcH) {
    g.fillRoundRect(x, y, w, h, arcW, arcH);
  }

  /** drawRoundRect */
  public void q(int x, int y, int w, int h, int arcW, int arcH) {
    g.drawRoundRect(x, y, w, h, arcW, arcH);
  }

  /** fillArc: angles in degrees, 0 at three o'clock, positive counter-clockwise. */
  public void w(int x, int y, int w, int h, int start, int arc) {
    g.fillArc(x, y, w, h, start, arc);
  }

  /** drawArc, angles as in w. */
  public void e(int x, int y, int w, int h, int start, int arc) {
    g.drawArc(x, y, w, h, start, arc);
  }

  /** Puts t on top of the transform the canvas had before the app set one. */
  protected void setAffine(AffineTransform t) {
    if (base == null) {
      base = g.getTransform();
    }
    AffineTransform combined = new AffineTransform(base);
    combined.concatenate(t);
    g.setTransform(combined);
  }

  /** Drops the transform that setAffine set. */
  protected void resetAffine() {
    if (base != null) {
      g.setTransform(base);
      base = null;
    }
  }
}
