// Stand-in for Codename One's Display under the app's name ui.Screen; the one Display is this class,
// and f1.t_2 holds its work.
package ui;

public class Screen extends f1.t_2 {

  public Screen() {
  }

  public static Screen getInstance() {
    return (Screen) e0();
  }

  public static boolean isInitialized() {
    return started();
  }

  public void setProperty(String key, String value) {
    B1(key, value);
  }

  /** callSerially */
  public void runSerially(Runnable r) {
    m(r);
  }

  /** getCurrent */
  public Page getCurrentForm() {
    return current();
  }
}
