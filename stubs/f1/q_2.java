// Stand-in for Codename One's Container (obfuscated f1.q_2): holds children, lets its Layout (k1.f_2)
// set their bounds and paints them clipped to itself.
package f1;

import java.awt.Graphics2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class q_2 extends n_2 {
  private final List<n_2> children = new CopyOnWriteArrayList<>();
  private k1.f_2 layout;
  private boolean scrollableX, scrollableY;

  public q_2() {
  }

  public q_2(k1.f_2 layout) {
    this.layout = layout;
  }

  /** add */
  public q_2 a6(n_2 c) {
    addChild(c);
    return this;
  }

  /** add(constraint, component), e.g. "Center" for a BorderLayout */
  public q_2 b6(Object constraint, n_2 c) {
    addChild(c);
    if (layout != null) {
      layout.addLayoutComponent(constraint, c);
    }
    return this;
  }

  protected final void addChild(n_2 c) {
    // A component that already has a parent is moved here, whereas Codename One throws an
    // IllegalArgumentException.
    if (c.parent != null) {
      c.parent.children.remove(c);
    }
    c.parent = this;
    children.add(c);
    v4();
  }

  /** setLayout */
  public void M7(k1.f_2 layout) {
    this.layout = layout;
  }

  /** setScrollableX */
  public void R7(boolean scrollable) {
    // This value is only stored and nothing reads it, so the container never scrolls, unlike
    // Codename One, where it enables scrolling.
    scrollableX = scrollable;
  }

  /** setScrollableY */
  public void S7(boolean scrollable) {
    scrollableY = scrollable;
  }

  /** getComponentAt(index) */
  public n_2 N6(int index) {
    return children.get(index);
  }

  /** getComponentCount */
  public int P6() {
    return children.size();
  }

  @Override
  public i1.b_2 preferredSize() {
    return layout != null ? layout.d(this) : super.preferredSize();
  }

  @Override
  protected void layoutTree() {
    if (layout != null) {
      layout.g(this);
    }
    for (n_2 c : children) {
      c.layoutTree();
    }
  }

  @Override
  protected void paintComponent(Graphics2D g) {
    paintBackground(g);
    for (n_2 c : children) {
      if (c.visible) {
        Graphics2D cg = (Graphics2D) g.create();
        cg.translate(x, y);
        cg.clipRect(c.x, c.y, c.width, c.height);
        c.paintComponent(cg);
        cg.dispose();
      }
    }
  }

  @Override
  protected n_2 componentAt(int px, int py) {
    if (super.componentAt(px, py) == null) {
      return null;
    }
    for (int i = children.size() - 1; i >= 0; i--) {
      n_2 hit = children.get(i).componentAt(px - x, py - y);
      if (hit != null) {
        return hit;
      }
    }
    return this;
  }
}
