// Stand-in for Codename One's Dialog (obfuscated f1.s_2, also ui.PopupPage): a form shown over the
// current one, packed to its preferred size or set in from the screen's edges. Showing does not block
// the caller; disposing gives the form under it back to the Display.
package f1;

import java.awt.Color;
import java.awt.Graphics2D;

public class s_2 extends ui.PopupPage {
  /** The form that was current when this was shown. */
  y_2 under;
  /** top, bottom, left, right gaps to the screen's edges; null when packed and centred. */
  private int[] gaps;

  public s_2(k1.f_2 layout) {
    super(layout);
  }

  /** show: packed and centred */
  @Override
  public void show() {
    gaps = null;
    t_2.e0().showDialog(this);
  }

  @Override
  public void showModeless() {
    t_2.e0().showDialog(this);
  }

  /** showPacked(position, modal): packed and centred, whatever the position. */
  public m_2 wb(String position, boolean modal) {
    show();
    return null;
  }

  /** show(top, bottom, left, right) */
  public m_2 gb(int top, int bottom, int left, int right) {
    gaps = new int[] {top, bottom, left, right};
    t_2.e0().showDialog(this);
    return null;
  }

  /** dispose */
  public void u8() {
    t_2.e0().dispose(this);
  }

  /** growOrShrink: packs again to the current content. */
  public void Qa() {
    place();
    v4();
  }

  /** Sets the bounds from the display size. */
  void place() {
    int sw = t_2.e0().X(), sh = t_2.e0().V();
    if (gaps != null) {
      E5(gaps[2]);
      F5(gaps[0]);
      D5(sw - gaps[2] - gaps[3]);
      T4(sh - gaps[0] - gaps[1]);
    } else {
      i1.b_2 pref = preferredSize();
      D5(Math.min(pref.getWidth(), sw));
      T4(Math.min(pref.getHeight(), sh));
      E5((sw - W1()) / 2);
      F5((sh - a1()) / 2);
    }
  }

  @Override
  void paintScreen(Graphics2D g) {
    if (under != null) {
      under.paintScreen(g);
      g.setColor(new Color(0x80000000, true));
      g.fillRect(0, 0, t_2.e0().X(), t_2.e0().V());
    }
    paintComponent(g);
  }
}
