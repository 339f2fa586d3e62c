// Stand-in for Codename One's List (obfuscated f1.i0_2): only its model is read, by app.list.ListCellRenderer.
package f1;

public class i0_2 extends n_2 {
  private final app.list.e_2<?> model;

  public i0_2(app.list.e_2<?> model) {
    this.model = model;
  }

  /** getModel */
  public app.list.e_2 i6() {
    return model;
  }
}
