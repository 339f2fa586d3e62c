// Stand-in for Codename One's list.ListModel (app.list.e_2), implemented by app.list.SelectableListModel.
package app.list;

public interface e_2<T> {
  /** addDataChangedListener */
  void a(h1.e_2 l);

  /** getItemAt */
  T b(int index);

  /** getSelectedIndex */
  int c();

  /** addItem */
  void d(T item);

  /** addSelectionListener */
  void e(h1.h_2 l);

  /** getSize */
  int f();

  /** removeDataChangedListener */
  void g(h1.e_2 l);

  /** setSelectedIndex */
  void h(int index);

  /** removeSelectionListener */
  void i(h1.h_2 l);
}
