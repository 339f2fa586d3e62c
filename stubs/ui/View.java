// Stand-in for Codename One's Component under the app's name ui.View (a f1.n_2): the paint and pointer
// callbacks under the names the app overrides. paint gets a ui.Canvas in the parent's coordinates, so the
// view draws at getX(), getY(); the pointer callbacks get screen coordinates.
package ui;

public class View extends f1.n_2 {

  /** setFocusable: the view takes the pointer either way. */
  public void setInteractive(boolean interactive) {
  }

  public void repaint() {
    v4();
  }

  public int getWidth() {
    return W1();
  }

  public int getHeight() {
    return a1();
  }

  public int getX() {
    return X1();
  }

  public int getY() {
    return Y1();
  }

  /** Paints the background of the view's style. */
  public void paint(Canvas canvas) {
    paintBackground(canvas.awt());
  }

  public void onPointerPressed(int x, int y) {
  }

  public void onPointerDragged(int x, int y) {
  }

  public void onPointerReleased(int x, int y) {
  }

  @Override
  protected void paintComponent(java.awt.Graphics2D g) {
    paint(new Canvas(g));
  }

  @Override
  protected void pointerPressed(int x, int y) {
    onPointerPressed(x, y);
  }

  @Override
  protected void pointerDragged(int x, int y) {
    onPointerDragged(x, y);
  }

  @Override
  protected void pointerReleased(int x, int y) {
    onPointerReleased(x, y);
  }
}
