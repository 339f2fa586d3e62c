// Stand-in for Codename One's events.SelectionListener (obfuscated h1.h_2), fired by r1.b_2.
package h1;

public interface h_2 {
  /** selectionChanged */
  void a(int oldSelected, int newSelected);
}
