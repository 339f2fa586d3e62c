// Stand-in for Codename One's layouts.BorderLayout (obfuscated k1.a_2): North and South take their
// preferred height, West and East their preferred width, Center the rest.
package k1;

import java.util.HashMap;
import java.util.Map;

import m1.g_2;

public class a_2 extends f_2 {
  private final Map<String, f1.n_2> parts = new HashMap<>();

  public a_2() {
  }

  @Override
  public void addLayoutComponent(Object constraint, f1.n_2 comp) {
    // Any constraint is kept under its text, but only North, South, West, East and Center are
    // placed, so a component added as "Overlay" gets no bounds here, unlike Codename One, which
    // lays it over the whole container.
    parts.put(String.valueOf(constraint), comp);
  }

  private f1.n_2 part(f1.q_2 parent, String name) {
    f1.n_2 c = parts.get(name);
    for (int i = 0; c != null && i < parent.P6(); i++) {
      if (parent.N6(i) == c) {
        return c;
      }
    }
    return null;
  }

  @Override
  public i1.b_2 d(f1.q_2 parent) {
    f1.n_2 n = part(parent, "North"), s = part(parent, "South"), w = part(parent, "West"),
        e = part(parent, "East"), c = part(parent, "Center");
    int width = Math.max(Math.max(ow(n), ow(s)), ow(w) + ow(c) + ow(e));
    int height = oh(n) + oh(s) + Math.max(oh(c), Math.max(oh(w), oh(e)));
    return new i1.b_2(width + pad(parent, g_2.LEFT) + pad(parent, g_2.RIGHT),
        height + pad(parent, g_2.TOP) + pad(parent, g_2.BOTTOM));
  }

  private static int ow(f1.n_2 c) {
    return c == null ? 0 : outerWidth(c);
  }

  private static int oh(f1.n_2 c) {
    return c == null ? 0 : outerHeight(c);
  }

  @Override
  public void g(f1.q_2 parent) {
    int left = pad(parent, g_2.LEFT), top = pad(parent, g_2.TOP);
    int right = parent.W1() - pad(parent, g_2.RIGHT), bottom = parent.a1() - pad(parent, g_2.BOTTOM);
    f1.n_2 c = part(parent, "North");
    if (c != null) {
      int h = outerHeight(c);
      place(c, left, top, right - left, h);
      top += h;
    }
    c = part(parent, "South");
    if (c != null) {
      int h = outerHeight(c);
      place(c, left, bottom - h, right - left, h);
      bottom -= h;
    }
    c = part(parent, "West");
    if (c != null) {
      int w = outerWidth(c);
      place(c, left, top, w, bottom - top);
      left += w;
    }
    c = part(parent, "East");
    if (c != null) {
      int w = outerWidth(c);
      place(c, right - w, top, w, bottom - top);
      right -= w;
    }
    c = part(parent, "Center");
    if (c != null) {
      place(c, left, top, right - left, bottom - top);
    }
  }
}
