// Stand-in for Codename One's Command (obfuscated f1.m_2), read by app.list.ListCellRenderer.
package f1;

public class m_2 {
  private b0_2 icon;
  private w_2 iconFont;
  private char materialIcon;
  private boolean enabled = true;

  /** getIcon */
  public b0_2 e() {
    return icon;
  }

  /** getIconFont */
  public w_2 f() {
    return iconFont;
  }

  /** getMaterialIcon */
  public char j() {
    return materialIcon;
  }

  /** isEnabled */
  public boolean o() {
    return enabled;
  }
}
