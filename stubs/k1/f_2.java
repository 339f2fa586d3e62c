// Stand-in for Codename One's layouts.Layout (obfuscated k1.f_2): sets the bounds of a container's
// children. The helpers below read a child's preferred size and margins for the layouts in k1.
package k1;

import m1.g_2;

public abstract class f_2 {

  /** getPreferredSize, the container's padding included */
  public abstract i1.b_2 d(f1.q_2 parent);

  /** layoutContainer */
  public abstract void g(f1.q_2 parent);

  /** addLayoutComponent: the constraint given to Container.add(constraint, component). */
  public void addLayoutComponent(Object constraint, f1.n_2 comp) {
  }

  static int pad(f1.n_2 c, int side) {
    return c.O1().padding(side);
  }

  /** Preferred width plus left and right margins. */
  static int outerWidth(f1.n_2 c) {
    return c.preferredSize().getWidth() + c.O1().margin(g_2.LEFT) + c.O1().margin(g_2.RIGHT);
  }

  /** Preferred height plus top and bottom margins. */
  static int outerHeight(f1.n_2 c) {
    return c.preferredSize().getHeight() + c.O1().margin(g_2.TOP) + c.O1().margin(g_2.BOTTOM);
  }

  /** Places c in the cell x, y, w, h, inside its margins. */
  static void place(f1.n_2 c, int x, int y, int w, int h) {
    g_2 s = c.O1();
    c.E5(x + s.margin(g_2.LEFT));
    c.F5(y + s.margin(g_2.TOP));
    c.D5(Math.max(0, w - s.margin(g_2.LEFT) - s.margin(g_2.RIGHT)));
    c.T4(Math.max(0, h - s.margin(g_2.TOP) - s.margin(g_2.BOTTOM)));
  }
}
