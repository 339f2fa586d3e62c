// Stand-in for Codename One's Button (obfuscated f1.f_2): a label that takes the pointer; a press and a
// release on it fire its action listeners on the event thread.
package f1;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class f_2 extends g0_2 {
  private final List<h1.b_2> listeners = new CopyOnWriteArrayList<>();
  boolean selected;
  private boolean pressed;

  public f_2() {
  }

  public f_2(String text) {
    super(text);
  }

  public f_2(b0_2 icon) {
    o(icon);
  }

  /** addActionListener */
  public void K6(h1.b_2 listener) {
    listeners.add(listener);
  }

  /** isSelected */
  public boolean Y6() {
    return selected;
  }

  @Override
  protected void pointerPressed(int x, int y) {
    pressed = true;
    v4();
  }

  @Override
  protected void pointerReleased(int x, int y) {
    boolean wasPressed = pressed;
    pressed = false;
    v4();
    if (wasPressed && enabled && containsScreenPoint(x, y)) {
      released();
    }
  }

  /** A full click: check boxes and radio buttons change their state first. */
  void released() {
    h1.a_2 event = new h1.a_2(this);
    for (h1.b_2 l : listeners) {
      l.i(event);
    }
  }

  @Override
  protected void paintBackground(Graphics2D g) {
    super.paintBackground(g);
    if (pressed) {
      g.setColor(new Color(0x40000000, true));
      g.fillRect(x, y, width, height);
    }
  }
}
