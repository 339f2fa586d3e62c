// Stand-in for Codename One's geom.PathIterator: walks a java.awt.geom path. Segment codes 0 to 4 are
// move, line, quad, cubic and close.
package geom;

public class PathIterator {
  private final java.awt.geom.PathIterator it;

  PathIterator(java.awt.geom.PathIterator it) {
    this.it = it;
  }

  public boolean isDone() {
    return it.isDone();
  }

  public int currentSegment(float[] coords) {
    return it.currentSegment(coords);
  }

  public void next() {
    it.next();
  }
}
