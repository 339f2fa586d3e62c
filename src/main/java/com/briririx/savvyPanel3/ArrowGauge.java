/*
 * Draws a needle gauge for one device parameter. populate adds a ring, a rotatable pointer and a
 * label, and refresh turns the pointer and rewrites the label from the parameter's cached value.
 * pointer is only assigned in populate, so populate must run before refresh.
 */
package com.briririx.savvyPanel3;

public class ArrowGauge extends ParameterTile {
	
	private PathShape pointer;

	protected ArrowGauge(int kind, int column, int row,
			int renderer, DeviceParameter parameter, int state, int mode, int variant, DeviceParameter secondaryParameter) {
		super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
	}
	
	@Override
	public void refresh() {

	 	// Maps the cached value 0..10000 onto −π..π radians. For example 5000 gives 0 and 2500
	 	// gives −π/2.
	 	double displayAngle = parameter.getCachedValue() / 10000.0 * 2.0d * Math.PI - Math.PI;
		pointer.setRotation((float) displayAngle, 96, 120);

		label.setText(parameter.formatValue(parameter.getCachedValue(), true, true));

		super.refresh();
	}

	@Override
	protected void populate(ShapeGroup parts) {
		super.populate(parts);
		parts.add(new PathShape("O 16 40 160", SLATE_GREY));
		parts.add(pointer = new PathShape("M 94 122 L 98 122 L 98 57 L 100 57 L 96 42 L 92 57 L 94 57 Z", WHITE_OUTLINE));
		parts.add(label = new TextItem(96, 227, 160, 1, 22, 0));
	}

}
