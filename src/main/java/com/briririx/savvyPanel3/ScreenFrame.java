package com.briririx.savvyPanel3;

public class ScreenFrame extends ParameterTile {

	protected ScreenFrame(int x, int y, int width, int special, DeviceParameter param, int displayStyle, int range, int specialCode, DeviceParameter param2) {
		super(x, y, width, special, param, displayStyle, range, specialCode, param2);
	}

	@Override
	protected void populate(ShapeGroup parts) {
		// Only the frame is drawn. super.populate is not called, so the base tile parts are not
		// added.
		parts.add(new PathShape("S 5 5 182 230 10 10", ICE));
	}

}
