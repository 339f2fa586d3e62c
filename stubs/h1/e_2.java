// Stand-in for Codename One's events.DataChangedListener (obfuscated h1.e_2), fired by r1.b_2.
package h1;

public interface e_2 {
  /** dataChanged: type 0 changed, 1 added, 2 removed; the index of the row. */
  void a(int type, int index);
}
