/*
 * Draws a round dial gauge. populate adds a ring, a ColoredShape arc fill, an optional marker
 * needle, a main needle and a label. refresh sets the arc sweep and needle angle from the nominal
 * value as a share of the range, clamping out-of-range shares and switching to alarm colours.
 * markerNeedle exists only when hasSpecialCode() is true in populate.
 */
package com.briririx.savvyPanel3;

public class MirroredDialGauge extends ParameterTile {
	
	private PathShape needle;
	private PathShape markerNeedle;

	protected MirroredDialGauge(int kind, int column, int row,
			int renderer, DeviceParameter parameter, int state, int mode, int variant, DeviceParameter secondaryParameter) {
		super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
	}
	
	@Override
	public void refresh() {
		boolean nonNeg = isNonNegative();
		double lowerEnd = nonNeg ? 0 : -1;	// Lowest proportion shown on the dial
		double lowerPoint = nonNeg ? -160 : 0;		// Needle angle at zero, in degrees
		double range = nonNeg ? 320 : 160;		// Degrees swept by a full-scale value
		double s = getNominal() / getRange();
		boolean neg = false;
		if (s > 1.0) {
			s = 1.0;
			neg = true;
		}
		else if (s < lowerEnd) {
			s = lowerEnd;
			neg = true; 
		}
		// Non-negative dials sweep 320° starting from −160°. Signed dials sweep 160° either way
		// from 0°. For example, s = 0.5 non-negative gives e = 160, and s = −0.5 signed gives e =
		// −80.
		double e = s * range;	// Angle covered by the needle fill

		labelBorder.setStyle(neg ? DARK_RED : SLATE_GREY);
	
		((ColoredShape) overlayPart).startAngle = (float) (90.0 - lowerPoint); 
		((ColoredShape) overlayPart).arcAngle = (float) -e;
		overlayPart.setStyle(neg ? SALMON : LEMON);
		
		// Rotates about (96, 120) by e + lowerPoint degrees converted to radians. In the
		// non-negative example above this is 0°, and full scale gives 160°.
		needle.setRotation((float) ((e + lowerPoint) * Math.PI / 180.0), 96, 120);
		
		if (hasSpecialCode()) {
			double mlp = nonNeg ? -160 : 0;
			double mrang = nonNeg ? 320 : 160;
			// The marker follows the raw cached value rather than the nominal, using the same
			// angle mapping.
			double ms = parameter.getCachedValue() / getRange();
			if (ms > 1) ms = 1.0; else if (ms < lowerEnd) ms = lowerEnd;

			markerNeedle.setRotation((float) ((ms * mrang + mlp) * Math.PI / 180.0), 96, 120);
			markerNeedle.setStyle(neg ? MAROON : ROYAL_BLUE);
		}
		
		label.setText(getRelatedParameter().formatValue(getNominal(), true, true));
		
		super.refresh();
	}

	@Override
	protected void populate(ShapeGroup parts) {
		super.populate(parts);
		parts.add(labelBorder = new PathShape("O 16 40 160", SLATE_GREY));
		parts.add(overlayPart = new ColoredShape(26, 50, 140, 140, 90, 0, LEMON));

		if (hasSpecialCode()) {
			parts.add(markerNeedle = new PathShape("M 96 48 L 93 43 L 99 43 L 96 48 L 96 120", ROYAL_BLUE));
		}
		parts.add(needle = new PathShape("M 96 120 V 96 45 10 4 0", BLACK_OUTLINE));
		
		parts.add(label = new TextItem(96, 227, 160, 1, 22, 0));
	}

}
