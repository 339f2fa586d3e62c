// Stand-in for Codename One's Form under the app's name ui.Page; the form itself is f1.y_2.
package ui;

public abstract class Page extends f1.q_2 {

  protected Page() {
  }

  /** Makes this the Display's current form, laid out and painted. */
  public abstract void show();
}
