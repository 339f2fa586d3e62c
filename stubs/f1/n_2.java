// Stand-in for Codename One's Component (obfuscated f1.n_2, also ui.View): the state of one element
// (bounds relative to its parent, style, enabled, visible, focus) and a plain Java2D paint of its
// background. Codename One's renderer is not rebuilt. Painting gets a Graphics2D whose origin is the
// parent's; pointer coordinates are the screen's.
package f1;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import m1.g_2;

public class n_2 {
  /** The font of text whose style names none. */
  protected static final java.awt.Font DEFAULT_FONT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 24);
  private static final Graphics2D MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

  int x, y, width, height;
  q_2 parent;
  private final g_2 style = new g_2();
  private g_2 selectedStyle;
  boolean enabled = true;
  boolean visible = true;
  private boolean focus;
  private String uiid;
  private boolean cellRenderer;

  /** getAllStyles */
  public g_2 L0() {
    return style;
  }

  /** getStyle: the style the component paints with */
  public g_2 O1() {
    return style;
  }

  /** getSelectedStyle */
  public g_2 M1() {
    if (selectedStyle == null) {
      selectedStyle = new g_2();
    }
    return selectedStyle;
  }

  /** getWidth */
  public int W1() {
    return width;
  }

  /** getHeight */
  public int a1() {
    return height;
  }

  /** getX, relative to the parent */
  public int X1() {
    return x;
  }

  /** getY, relative to the parent */
  public int Y1() {
    return y;
  }

  /** setWidth */
  public void D5(int w) {
    width = w;
  }

  /** setX */
  public void E5(int x) {
    this.x = x;
  }

  /** setY */
  public void F5(int y) {
    this.y = y;
  }

  /** setHeight */
  public void T4(int h) {
    height = h;
  }

  /** setEnabled */
  public void O4(boolean enabled) {
    this.enabled = enabled;
    v4();
  }

  /** setVisible: a hidden component keeps its place but neither paints nor takes the pointer. */
  public void C5(boolean visible) {
    this.visible = visible;
    v4();
  }

  /** repaint: the Display paints its current form again on its event thread. */
  public void v4() {
    t_2.e0().requestPaint();
  }

  /** requestFocus */
  public void y4() {
    y_2 form = form();
    if (form != null) {
      form.focus(this);
    }
  }

  /** getSelectedRect: the bounds on the screen */
  public i1.h_2 L1() {
    return new i1.h_2(absoluteX(), absoluteY(), width, height);
  }

  /** isRTL */
  public final boolean R2() {
    return false;
  }

  /** hasFocus */
  public boolean d2() {
    return focus;
  }

  /** setFocus */
  public void P4(boolean focus) {
    this.focus = focus;
  }

  /** initLaf: takes what the look and feel gives; there is no theme here. */
  protected void o2(m1.j_2 manager) {
  }

  /** refreshTheme */
  public void o4(boolean merge) {
    o2(m1.j_2.j());
    v4();
  }

  /** setUIID */
  public void z5(String id) {
    uiid = id;
  }

  /** setCellRenderer */
  public void I4(boolean cellRenderer) {
    this.cellRenderer = cellRenderer;
  }

  y_2 form() {
    n_2 c = this;
    while (c.parent != null) {
      c = c.parent;
    }
    return c instanceof y_2 ? (y_2) c : null;
  }

  int absoluteX() {
    return parent == null ? x : parent.absoluteX() + x;
  }

  int absoluteY() {
    return parent == null ? y : parent.absoluteY() + y;
  }

  /** The preferred size, padding included, margins left out. */
  public i1.b_2 preferredSize() {
    g_2 s = O1();
    return new i1.b_2(s.padding(g_2.LEFT) + s.padding(g_2.RIGHT), s.padding(g_2.TOP) + s.padding(g_2.BOTTOM));
  }

  /** Sets the bounds of the children; only containers have any. */
  protected void layoutTree() {
  }

  /** Paints at x, y in g's coordinates, which are the parent's. */
  protected void paintComponent(Graphics2D g) {
    paintBackground(g);
  }

  protected void paintBackground(Graphics2D g) {
    int argb = O1().background();
    if (argb >>> 24 != 0) {
      g.setColor(new Color(argb, true));
      g.fillRect(x, y, width, height);
    }
  }

  /** The deepest visible component at px, py, given in the parent's coordinates, or null. */
  protected n_2 componentAt(int px, int py) {
    return visible && px >= x && py >= y && px < x + width && py < y + height ? this : null;
  }

  protected void pointerPressed(int x, int y) {
  }

  protected void pointerDragged(int x, int y) {
  }

  protected void pointerReleased(int x, int y) {
  }

  boolean containsScreenPoint(int px, int py) {
    int ax = absoluteX(), ay = absoluteY();
    return px >= ax && py >= ay && px < ax + width && py < ay + height;
  }

  protected static java.awt.Font awtFont(g_2 style) {
    w_2 f = style.font();
    java.awt.Font a = f == null ? null : f.awt();
    return a == null ? DEFAULT_FONT : a;
  }

  protected static FontMetrics metrics(java.awt.Font font) {
    synchronized (MEASURE) {
      return MEASURE.getFontMetrics(font);
    }
  }

  /** Draws lines of text and an optional icon, as a block aligned in the area x, y, w, h. */
  protected static void drawContent(Graphics2D g, g_2 style, boolean enabled, b0_2 icon, String[] lines,
      int x, int y, int w, int h) {
    java.awt.Font font = awtFont(style);
    FontMetrics fm = metrics(font);
    BufferedImage img = icon == null ? null : icon.awt();
    int textW = 0;
    for (String line : lines) {
      textW = Math.max(textW, fm.stringWidth(line));
    }
    int iconW = img == null ? 0 : img.getWidth();
    int gap = img != null && textW > 0 ? 4 : 0;
    int blockW = iconW + gap + textW;
    int left = x;
    if (style.alignment() == 4) {
      left = x + (w - blockW) / 2;
    } else if (style.alignment() == 3) {
      left = x + w - blockW;
    }
    if (img != null) {
      g.drawImage(img, left, y + (h - img.getHeight()) / 2, null);
    }
    g.setFont(font);
    g.setColor(new Color(enabled ? style.foreground() : 0x909090));
    int lineH = fm.getHeight();
    int top = y + (h - lineH * lines.length) / 2;
    for (String line : lines) {
      g.drawString(line, left + iconW + gap, top + fm.getAscent());
      top += lineH;
    }
  }
}
