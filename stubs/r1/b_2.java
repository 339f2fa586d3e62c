// Stand-in for Codename One's util.EventDispatcher (obfuscated r1.b_2): keeps listeners and calls them.
package r1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b_2 {
  private final List<Object> listeners = new CopyOnWriteArrayList<>();

  /** addListener */
  public void h(Object listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  /** removeListener */
  public void y(Object listener) {
    listeners.remove(listener);
  }

  /** fireDataChangeEvent: each DataChangedListener gets (type, index). */
  public void m(int index, int type) {
    for (Object l : listeners) {
      if (l instanceof h1.e_2) {
        ((h1.e_2) l).a(type, index);
      }
    }
  }

  /** fireSelectionEvent */
  public void s(int oldSelected, int newSelected) {
    for (Object l : listeners) {
      if (l instanceof h1.h_2) {
        ((h1.h_2) l).a(oldSelected, newSelected);
      }
    }
  }
}
