// Stand-in for Codename One's Slider (obfuscated f1.t0_2): a progress bar in the app's cancel dialog.
package f1;

import java.awt.Color;
import java.awt.Graphics2D;

import m1.g_2;

public class t0_2 extends n_2 {
  private boolean editable = true;
  private int max = 100;
  private int progress;

  public t0_2() {
  }

  /** setEditable: whether the pointer may move it; the app never lets it. */
  public void Q6(boolean editable) {
    this.editable = editable;
  }

  /** setMaxValue */
  public void S6(int max) {
    this.max = max;
    v4();
  }

  /** setProgress */
  public void T6(int progress) {
    this.progress = progress;
    v4();
  }

  @Override
  public i1.b_2 preferredSize() {
    i1.b_2 pad = super.preferredSize();
    return new i1.b_2(300 + pad.getWidth(), metrics(awtFont(O1())).getHeight() + pad.getHeight());
  }

  @Override
  protected void paintComponent(Graphics2D g) {
    paintBackground(g);
    g_2 s = O1();
    int left = x + s.padding(g_2.LEFT), top = y + s.padding(g_2.TOP);
    int w = width - s.padding(g_2.LEFT) - s.padding(g_2.RIGHT);
    int h = height - s.padding(g_2.TOP) - s.padding(g_2.BOTTOM);
    g.setColor(new Color(0xd0d0d0));
    g.fillRect(left, top, w, h);
    g.setColor(new Color(0x30a030));
    g.fillRect(left, top, max <= 0 ? 0 : (int) ((long) w * Math.max(0, Math.min(progress, max)) / max), h);
  }
}
