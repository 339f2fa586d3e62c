// Stand-in for Codename One's layouts.BoxLayout (obfuscated k1.b_2): the app only uses Y_AXIS (2), which
// stacks the children at their preferred heights across the full width.
package k1;

import m1.g_2;

public class b_2 extends f_2 {
  private final int axis;

  public b_2(int axis) {
    this.axis = axis;
  }

  @Override
  public i1.b_2 d(f1.q_2 parent) {
    int width = 0, height = 0;
    for (int i = 0; i < parent.P6(); i++) {
      width = Math.max(width, outerWidth(parent.N6(i)));
      height += outerHeight(parent.N6(i));
    }
    return new i1.b_2(width + pad(parent, g_2.LEFT) + pad(parent, g_2.RIGHT),
        height + pad(parent, g_2.TOP) + pad(parent, g_2.BOTTOM));
  }

  @Override
  public void g(f1.q_2 parent) {
    int left = pad(parent, g_2.LEFT);
    int width = parent.W1() - left - pad(parent, g_2.RIGHT);
    int y = pad(parent, g_2.TOP);
    for (int i = 0; i < parent.P6(); i++) {
      f1.n_2 c = parent.N6(i);
      int h = outerHeight(c);
      place(c, left, y, width, h);
      y += h;
    }
  }
}
