/*
 * Holds an arc's position, size, start and sweep angles along with a PenStyle, and paints it on a
 * copy of the given graphics state, so the translation to the origin goes onto the copy rather
 * than onto g. A fill pass uses the style's fill color and alpha, then a stroke pass uses the
 * stroke color at alpha 255; either pass is skipped when its color equals PenStyle.NO_COLOR.
 */
package com.briririx.savvyPanel3;

/**
 * Arc placed at originX/originY and drawn with the current PenStyle; a fill or
 * stroke color equal to NO_COLOR skips that pass.
 */
public class ColoredShape extends Drawable {
	public float originX;
	public float originY;
	public float shapeWidth;
	public float shapeHeight;
	public float startAngle;
	public float arcAngle;
	private PenStyle style;
	
	public ColoredShape(float x, float y, float width, float height, float start, float arc, PenStyle pstyle)
	{
		originX = x;
		originY = y;
		shapeWidth = width;
		shapeHeight = height;
		startAngle = start;
		arcAngle = arc;
		style = pstyle;
	}
	@Override
	public void paint(GraphicsState g)
	{
		GraphicsState g2 = g.copy();
		g2.translateBy(originX, originY);
		f1.z_2 h = g2.applyTransform();
		if (style.fillColor !=PenStyle.NO_COLOR)
		{
			h.f0(style.fillColor);
			h.Z(style.fillAlpha);
			// The float casts truncate toward zero, so a width of 10.9 is passed as 10 and an
			// angle of -45.7 as -45.
			h.w(0,0,(int)shapeWidth,(int)shapeHeight,(int)startAngle,(int)arcAngle);
		}
		if(style.strokeColor !=PenStyle.NO_COLOR)
		{
			h.f0(style.strokeColor);
			h.Z(255);
			h.e(0,0,(int)shapeWidth,(int)shapeHeight,(int)startAngle,(int)arcAngle);
		}
	}
	@Override
	public void setStyle(PenStyle style) {
		this.style = style;
		
	}

}
