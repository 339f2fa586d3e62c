// Stand-in for Codename One's events.ActionEvent (obfuscated h1.a_2): an event and what it came from.
package h1;

public class a_2 {
  private final Object source;
  private boolean consumed;

  public a_2(Object source) {
    this.source = source;
  }

  /** getSource */
  public Object e() {
    return source;
  }

  /** consume: a listener has handled the event. */
  public void consume() {
    consumed = true;
  }

  /** isConsumed */
  public boolean isConsumed() {
    return consumed;
  }
}
