package com.briririx.savvyPanel3;

/**
 * Rounded rectangle placed at originX/originY and drawn with the current PenStyle; a fill or
 * stroke color equal to NO_COLOR skips that pass.
 */
public class ColoredShape extends Drawable {
	public float originX;
	public float originY;
	public float shapeWidth;
	public float shapeHeight;
	public float cornerWidth;
	public float cornerHeight;
	private PenStyle style;
	
	public ColoredShape(float ch, float chh, float chw, float chhh, float cw, float ch1, PenStyle pstyle)
	{
		originX = ch;
		originY = chh;
		shapeWidth = chw;
		shapeHeight = chhh;
		cornerWidth = cw;
		cornerHeight = ch1;
		style = pstyle;
	}
	@Override
	public void paint(GraphicsState g)
	{
		// Work on a copy so the translation does not change the caller's graphics state.
		GraphicsState g2 = g.copy();
		g2.translateBy(originX, originY);
		f1.z_2 h = g2.applyTransform();
		if (style.fillColor !=PenStyle.NO_COLOR)
		{
			h.f0(style.fillColor);
			h.Z(style.fillAlpha);
			// Float sizes are cast to int and truncated, so a width of 10.7 draws as 10.
			h.w(0,0,(int)shapeWidth,(int)shapeHeight,(int)cornerWidth,(int)cornerHeight);
		}
		// The stroke comes after the fill, so the outline is drawn over it.
		if(style.strokeColor !=PenStyle.NO_COLOR)
		{
			h.f0(style.strokeColor);
			h.Z(255);
			h.e(0,0,(int)shapeWidth,(int)shapeHeight,(int)cornerWidth,(int)cornerHeight);
		}
	}
	@Override
	public void setStyle(PenStyle style) {
		this.style = style;
		
	}

}
