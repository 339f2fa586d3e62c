// Stand-in for Codename One's list.ListCellRenderer (app.list.d_2), implemented by app.list.ListCellRenderer.
package app.list;

public interface d_2<T> {
  /** getListCellRendererComponent */
  f1.n_2 f(f1.i0_2 list, T value, int index, boolean isSelected);

  /** getListFocusComponent */
  f1.n_2 g(f1.i0_2 list);
}
