// Stand-in for Codename One's events.ActionListener (obfuscated h1.b_2).
package h1;

@FunctionalInterface
public interface b_2 {
  /** actionPerformed */
  void i(a_2 event);
}
