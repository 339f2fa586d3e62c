/*
 * Draws a vertical bar gauge. populate adds a frame, a ColorBox fill, an optional marker, a zero
 * line, a scale line and a label. refresh sizes the fill and moves the lines by the nominal value
 * as a share of the range. markerLine is built only when hasSpecialCode() is true in populate, so
 * that result must not change before refresh.
 */
package com.briririx.savvyPanel3;

public class DialGauge extends ParameterTile {

	private PathShape scaleLine;
	private PathShape markerLine;

	protected DialGauge(int kind, int column, int row,
			int renderer, DeviceParameter parameter, int state, int mode, int variant, DeviceParameter secondaryParameter) {
		super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
	}
	
	@Override
	public void refresh() {
		boolean nonNeg = isNonNegative();
		double lowerEnd = nonNeg ? 0 : -1;	// Lowest proportion shown on the scale
		double zero = nonNeg ? 185 : 120;		// Y position of the zero line
		double ls = nonNeg ? 130 : 65;		// Length from zero to full scale
		// Shares beyond full scale or below lowerEnd are clamped and flagged, which switches the
		// frame, fill and scale line to alarm colours.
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
		labelBorder.setStyle(neg ? DARK_RED : SLATE_GREY);
		// A ColorBox needs a positive height. For a negative share, the box therefore starts at
		// the zero line and extends down by −ls·s. Non-negative example: nominal 50 of range 100
		// gives s 0.5, top 185 − 65 = 120 and height 65. Signed example: s −0.5 gives top 120 and
		// height 32.5.
		if (s<0) {
			((ColorBox) overlayPart).originY = (float) zero; 
			((ColorBox) overlayPart).height = (float) (- ls * s);
		}
		else {
			((ColorBox) overlayPart).originY = (float) (zero - ls * s); 
			((ColorBox) overlayPart).height = (float) (ls * s);
		}
		overlayPart.setStyle(neg ? SALMON_ALT : LEMON_ALT);
		
		// The scale line sits at the same y as the fill's moving edge: 120 in the non-negative
		// example, 152.5 in the signed one.
		scaleLine.setTranslation(0, (float) (zero - s * ls));
		scaleLine.setStyle(neg ? SALMON_PLAIN : LEMON_PLAIN);
		
		if (hasSpecialCode()) {
			// The marker tracks the raw cached value rather than the nominal, clamped the same
			// way, but takes its colour from the nominal's alarm flag.
			double ms = parameter.getCachedValue() / getRange();
			if (ms > 1) ms = 1.0; else if (ms < lowerEnd) ms = lowerEnd;

			markerLine.setTranslation(0, (float) (zero - ls * ms));
			markerLine.setStyle(neg ? MAROON : ROYAL_BLUE);
		}
		
		label.setText(getRelatedParameter().formatValue(getNominal(), true, true));
		
		super.refresh();
	}

	@Override
	protected void populate(ShapeGroup parts) {
		super.populate(parts);
		parts.add(labelBorder = new PathShape("R 36 40 120 160", SLATE_GREY_ALT));
		parts.add(overlayPart = new ColorBox(46, 100, 100, 0, LEMON_ALT));

		if (hasSpecialCode()) {
			parts.add(markerLine = new PathShape("M 45 0 L 40 3 L 40 -3 L 45 0 L 147 0 L 152 3 L 152 -3 L 147 0", ROYAL_BLUE));
		}
		parts.add(new PathShape(isNonNegative() ? "M 45 185 L 147 185" : "M 45 120 L 147 120", BLACK_DOUBLE));

		parts.add(scaleLine = new PathShape("M 46 0 L 146 0", LEMON_PLAIN));
		
		parts.add(label = new TextItem(96, 227, 160, 1, 22, 0));
	}

}
