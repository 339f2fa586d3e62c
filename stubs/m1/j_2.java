// Stand-in for Codename One's plaf.UIManager (obfuscated m1.j_2): no theme and no localisation bundle;
// theme constants take their defaults.
package m1;

import java.util.Map;

public class j_2 {
  private static final j_2 INSTANCE = new j_2();

  private j_2() {
  }

  /** getInstance */
  public static j_2 j() {
    return INSTANCE;
  }

  /** initFirstTheme: the resources that images are fetched from by name. */
  public static r1.d_2 q(String themeName) {
    return new r1.d_2();
  }

  /** getBundle: none. */
  public Map<String, String> d() {
    return null;
  }

  /** isThemeConstant */
  public boolean s(String name, boolean def) {
    return def;
  }
}
