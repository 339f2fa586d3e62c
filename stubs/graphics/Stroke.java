// Stand-in for Codename One's Stroke under the app's name graphics.Stroke. Caps (0 butt, 1 round,
// 2 square) and joins (0 miter, 1 round, 2 bevel) carry the same numbers as java.awt.BasicStroke's.
package graphics;

import java.awt.BasicStroke;

public class Stroke {
  private final float lineWidth;
  private final int cap;
  private final int join;
  private final float miterLimit;

  public Stroke(float lineWidth, int cap, int join, float miterLimit) {
    this.lineWidth = lineWidth;
    this.cap = cap;
    this.join = join;
    this.miterLimit = miterLimit;
  }

  /** getLineWidth */
  public float c() {
    return lineWidth;
  }

  /** BasicStroke wants a miter limit of at least 1; the app passes 0 where no miter is used. */
  BasicStroke awt() {
    return new BasicStroke(lineWidth, cap, join, Math.max(1f, miterLimit));
  }
}
