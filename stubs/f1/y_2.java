// Stand-in for Codename One's Form (obfuscated f1.y_2, also ui.Page): a top-level container with an
// optional title on top of a content pane that holds the added components under the form's layout.
package f1;

import java.awt.Graphics2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import m1.g_2;

public class y_2 extends ui.Page {
  private final q_2 content;
  private g0_2 title;
  private final List<h1.b_2> sizeListeners = new CopyOnWriteArrayList<>();
  private n_2 pressed;
  private n_2 focused;

  public y_2(k1.f_2 layout) {
    L0().A0(0xffffff);
    content = new q_2(layout);
    addChild(content);
  }

  /** show */
  public void ta() {
    show();
  }

  @Override
  public void show() {
    D5(t_2.e0().X());
    T4(t_2.e0().V());
    E5(0);
    F5(0);
    t_2.e0().setCurrent(this);
  }

  /** setTitleComponent */
  public void na(g0_2 title) {
    this.title = title;
    addChild(title);
  }

  /** addSizeChangedListener: told, with this form as source, when the display size changes. */
  public void i8(h1.b_2 listener) {
    sizeListeners.add(listener);
  }

  void sizeChanged() {
    h1.a_2 event = new h1.a_2(this);
    for (h1.b_2 l : sizeListeners) {
      l.i(event);
    }
  }

  @Override
  public q_2 a6(n_2 c) {
    content.a6(c);
    return this;
  }

  @Override
  public q_2 b6(Object constraint, n_2 c) {
    content.b6(constraint, c);
    return this;
  }

  /** Title height with margins, 0 without a title. */
  private int titleHeight() {
    if (title == null) {
      return 0;
    }
    g_2 s = title.O1();
    return title.preferredSize().getHeight() + s.margin(g_2.TOP) + s.margin(g_2.BOTTOM);
  }

  @Override
  public i1.b_2 preferredSize() {
    i1.b_2 c = content.preferredSize();
    int w = c.getWidth();
    if (title != null) {
      g_2 s = title.O1();
      w = Math.max(w, title.preferredSize().getWidth() + s.margin(g_2.LEFT) + s.margin(g_2.RIGHT));
    }
    return new i1.b_2(w, c.getHeight() + titleHeight());
  }

  @Override
  protected void layoutTree() {
    int top = titleHeight();
    if (title != null) {
      g_2 s = title.O1();
      title.E5(s.margin(g_2.LEFT));
      title.F5(s.margin(g_2.TOP));
      title.D5(W1() - s.margin(g_2.LEFT) - s.margin(g_2.RIGHT));
      title.T4(top - s.margin(g_2.TOP) - s.margin(g_2.BOTTOM));
    }
    content.E5(0);
    content.F5(top);
    content.D5(W1());
    content.T4(a1() - top);
    content.layoutTree();
  }

  /** Paints the form, and what shows under it, on the screen image's graphics. */
  void paintScreen(Graphics2D g) {
    paintComponent(g);
  }

  void focus(n_2 c) {
    if (focused != null) {
      focused.P4(false);
    }
    focused = c;
    c.P4(true);
    v4();
  }

  void press(int px, int py) {
    n_2 hit = componentAt(px, py);
    pressed = hit != null && hit.enabled ? hit : null;
    if (pressed != null) {
      pressed.pointerPressed(px, py);
    }
  }

  void drag(int px, int py) {
    if (pressed != null) {
      pressed.pointerDragged(px, py);
    }
  }

  void release(int px, int py) {
    n_2 target = pressed;
    pressed = null;
    if (target != null) {
      target.pointerReleased(px, py);
    }
  }
}
