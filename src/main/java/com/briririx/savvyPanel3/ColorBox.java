/*
 * Paints a filled and outlined rectangle at (originX, originY) after translating a copy of the
 * graphics state. Fill and outline are each skipped when their colour is PenStyle.NO_COLOR. The
 * fields are public and read on every paint, so DialGauge resizes the box between paints.
 */
package com.briririx.savvyPanel3;

public class ColorBox extends Drawable {
	public float originX, originY, width, height;
	private PenStyle style;
	
	public ColorBox(float originX, float originY, float width, float height, PenStyle style) {
		super();
		this.originX = originX;
		this.originY = originY;
		this.width   = width;
		this.height  = height;
		this.style   = style;
	}

	@Override
	public void paint(GraphicsState gs) {
		GraphicsState mygs = gs.copy();
		mygs.translateBy(originX, originY);
		f1.z_2 g = mygs.applyTransform();
		if (style.fillColor != PenStyle.NO_COLOR) {
			g.f0(style.fillColor);
			g.Z(style.fillAlpha);
			g.z(0, 0, ((int) width), (int) height);
		}
		if (style.strokeColor != PenStyle.NO_COLOR) {
			g.f0(style.strokeColor);
			// The outline is always fully opaque, whatever fillAlpha is.
			g.Z(255);
			g.p(0, 0, ((int) width), (int) height, (int) style.stroke.c());
		}
	}

	@Override
	public void setStyle(PenStyle style) {
		this.style = style;
	}
}
