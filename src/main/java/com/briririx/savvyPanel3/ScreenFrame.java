/*
 * A tile that draws only one ICE-styled shape. populate skips super.populate, so the base parts
 * are left out, and refresh is inherited unchanged.
 */
package com.briririx.savvyPanel3;

public class ScreenFrame extends ParameterTile {

	protected ScreenFrame(int kind, int column, int row, int renderer, DeviceParameter parameter, int state, int mode, int variant, DeviceParameter secondaryParameter) {
		super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
	}

	@Override
	protected void populate(ShapeGroup parts) {
		parts.add(new PathShape("S 5 5 182 230 10 10", ICE));
	}

}
