// Stand-in for Codename One's plaf.Style (obfuscated m1.g_2): the colours, font, alignment and spacing
// of one component. No theme: a background shows only once a colour is set.
package m1;

public class g_2 {
  public static final int TOP = 0, BOTTOM = 1, LEFT = 2, RIGHT = 3;

  private int alignment = 1;
  private int bgColor = 0xffffff;
  private boolean bgSet;
  private int bgTransparency = 255;
  private Object border;
  private int fgColor = 0x000000;
  private f1.w_2 font;
  private final int[] margin = new int[4];
  private final int[] padding = new int[4];

  /** setAlignment: 1 left, 3 right, 4 centre */
  public void j0(int align) {
    alignment = align;
  }

  /** setAlignment(align, override) */
  public void k0(int align, boolean override) {
    j0(align);
  }

  /** setBgColor */
  public void A0(int rgb) {
    bgColor = rgb;
    bgSet = true;
  }

  /** setBgColor(rgb, override) */
  public void B0(int rgb, boolean override) {
    A0(rgb);
  }

  /** setBgTransparency: 0 clear to 255 opaque */
  public void G0(int alpha) {
    bgTransparency = alpha;
    bgSet = true;
  }

  /** setBorder; the app only ever clears it */
  public void I0(Object border) {
    this.border = border;
  }

  /** setFgColor(rgb, override) */
  public void P0(int rgb, boolean override) {
    fgColor = rgb;
  }

  /** setFont */
  public void Q0(f1.w_2 font) {
    this.font = font;
  }

  /** setMargin(top, bottom, left, right) */
  public void b1(int top, int bottom, int left, int right) {
    set(margin, top, bottom, left, right);
  }

  /** setPadding(top, bottom, left, right) */
  public void s1(int top, int bottom, int left, int right) {
    set(padding, top, bottom, left, right);
  }

  private static void set(int[] a, int top, int bottom, int left, int right) {
    a[TOP] = top;
    a[BOTTOM] = bottom;
    a[LEFT] = left;
    a[RIGHT] = right;
  }

  public int alignment() {
    return alignment;
  }

  /** The background as 0xAARRGGBB, or 0 (nothing to paint) while no colour is set. */
  public int background() {
    return bgSet ? (bgTransparency & 0xff) << 24 | (bgColor & 0xffffff) : 0;
  }

  public int foreground() {
    return fgColor;
  }

  public f1.w_2 font() {
    return font;
  }

  /** side: TOP, BOTTOM, LEFT or RIGHT */
  public int margin(int side) {
    return margin[side];
  }

  public int padding(int side) {
    return padding[side];
  }
}
