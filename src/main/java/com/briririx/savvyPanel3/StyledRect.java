/*
 * Paints a rectangle with arc sizes at (x, y) using a PenStyle that setStyle can swap at any time.
 * The position goes into a translation, so the shape itself is drawn from the origin with every
 * size truncated to int.
 */
package com.briririx.savvyPanel3;

public class StyledRect extends Drawable {
  public float x;
  public float y;
  public float width;
  public float height;
  public float arcWidth;
  public float arcHeight;
  
  private PenStyle style;
  
  public StyledRect(float px, float py, float pwidth, float pheight, float parcWidth, float parcHeight, PenStyle pstyle) {
    x = px;
    y = py;
    width = pwidth;
    height = pheight;
    arcWidth = parcWidth;
    arcHeight = parcHeight;
    style = pstyle;
  }

  @Override
  public void paint(GraphicsState gs) {
    gs = gs.copy();
    gs.translateBy(x, y);
    f1.z_2 c = gs.applyTransform();
    
    // Fill and outline are each skipped when their colour equals PenStyle.NO_COLOR; the fill uses
    // the style's alpha, the outline always 255.
    if (style.fillColor != PenStyle.NO_COLOR) {
      c.f0(style.fillColor);
      c.Z(style.fillAlpha);
      c.B(0, 0, (int) width, (int) height, (int) arcWidth, (int) arcHeight);
    }
    if (style.strokeColor != PenStyle.NO_COLOR) {
      c.f0(style.strokeColor);
      c.Z(255);
      c.q(0, 0, (int) width, (int) height, (int) arcWidth, (int) arcHeight);
    }
  }

  @Override
  public void setStyle(PenStyle pstyle) {
    style = pstyle;
  }

}
