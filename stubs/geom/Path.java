// Stand-in for Codename One's GeneralPath under the app's name geom.Path: a java.awt.geom.Path2D.Float.
// Winding rules: 0 even-odd, 1 non-zero, as in Path2D.
package geom;

import graphics.Matrix;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public class Path {
  private final Path2D.Float path;

  public Path() {
    path = new Path2D.Float();
  }

  public Path(int windingRule, int capacity) {
    path = new Path2D.Float(windingRule, Math.max(1, capacity));
  }

  public Path2D awt() {
    return path;
  }

  public void moveTo(float x, float y) {
    path.moveTo(x, y);
  }

  public void lineTo(float x, float y) {
    path.lineTo(x, y);
  }

  public void quadTo(float cx, float cy, float x, float y) {
    path.quadTo(cx, cy, x, y);
  }

  /** The path's 'B' token: a cubic curve through two control points to (x, y). */
  public void curveTo(float c1x, float c1y, float c2x, float c2y, float x, float y) {
    path.curveTo(c1x, c1y, c2x, c2y, x, y);
  }

  /**
   * An elliptic arc in the box (x, y, w, h), started as a new sub-path (no line from the current
   * point). Angles in radians, 0 at three o'clock, positive counter-clockwise on the screen.
   */
  public void appendArc(double x, double y, double w, double h, double start, double sweep) {
    path.append(new Arc2D.Double(x, y, w, h, Math.toDegrees(start), Math.toDegrees(sweep), Arc2D.OPEN), false);
  }

  public void closePath() {
    path.closePath();
  }

  public void setWindingRule(int rule) {
    path.setWindingRule(rule);
  }

  public void append(Rectangle r, boolean connect) {
    path.append(r, connect);
  }

  public void transform(Matrix m) {
    path.transform(m.awt());
  }

  /** {x, y} of the last point, or null on an empty path. */
  public float[] getCurrentPoint() {
    Point2D p = path.getCurrentPoint();
    return p == null ? null : new float[] {(float) p.getX(), (float) p.getY()};
  }

  public void reset() {
    path.reset();
  }

  public PathIterator getPathIterator(Matrix m) {
    return new PathIterator(path.getPathIterator(m == null ? null : m.awt()));
  }
}
