// Stand-in for Codename One's Transform under the app's name graphics.Matrix: a java.awt.geom.AffineTransform.
// Angles are in radians; a positive angle turns clockwise on the y-down screen.
package graphics;

import java.awt.geom.AffineTransform;

public class Matrix {
  private final AffineTransform t;

  private Matrix(AffineTransform t) {
    this.t = t;
  }

  public AffineTransform awt() {
    return t;
  }

  public static Matrix identity() {
    return new Matrix(new AffineTransform());
  }

  public static Matrix rotation(float angle, float x, float y) {
    return new Matrix(AffineTransform.getRotateInstance(angle, x, y));
  }

  public static Matrix scaling(float sx, float sy) {
    return new Matrix(AffineTransform.getScaleInstance(sx, sy));
  }

  public static Matrix translation(float tx, float ty) {
    return new Matrix(AffineTransform.getTranslateInstance(tx, ty));
  }

  /** The translate, scale and rotate below apply before this matrix, as in AffineTransform. */
  public void translate(float tx, float ty) {
    t.translate(tx, ty);
  }

  public void scale(float sx, float sy) {
    t.scale(sx, sy);
  }

  public void rotate(float angle, float x, float y) {
    t.rotate(angle, x, y);
  }
}
