/*
 * A list of Paintables that is itself Paintable. paint translates and scales a copy of the
 * graphics state, then paints each child with it in list order.
 */
package com.briririx.savvyPanel3;

import java.util.ArrayList;

public class ShapeGroup extends ArrayList<Paintable> implements Paintable {
	
	private float originX, originY, scale = 1;

	public ShapeGroup(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	@Override
	public void paint(GraphicsState gs) {
		GraphicsState mygs = gs.copy();
		mygs.translateBy(originX, originY);
		mygs.scaleBy(scale);
		for (Paintable d : this) {
			d.paint(mygs);
		}
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

}
