// Stand-in for Codename One's Dialog under the app's name ui.PopupPage; the dialog itself is f1.s_2.
package ui;

public abstract class PopupPage extends f1.y_2 {

  protected PopupPage(k1.f_2 layout) {
    super(layout);
  }

  /** Shows the dialog over the current form without waiting for it to close. */
  public abstract void showModeless();
}
