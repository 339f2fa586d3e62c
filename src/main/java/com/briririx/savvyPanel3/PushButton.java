/*
 * A press tile that writes 1 or 0 as the parameter's pending value and colours itself from the
 * cached value: an amber border and the on-style face when it is non-zero. The renderer code picks
 * the colour pair in the constructor and the outline in populate, with triangles for 34 to 37 and
 * a square otherwise. Selecting an editable, unguarded button presses it, and onHide finishes the
 * press and may navigate. For group 690 a DelayedCallback with period 50 repeats the press while
 * it is held. onTick starts and stops that timer, and clearCanvas cancels it.
 */
package com.briririx.savvyPanel3;

/**
 * Simple selectable tile with multiple styles.
 */
public class PushButton extends ParameterTile implements DelayedCallback.TimerListener {
	private boolean pressed = false;
	private DelayedCallback timer;

	private PenStyle onStyle;
	private PenStyle offStyle;

	protected PushButton(int kind, int column, int row, int renderer,
			DeviceParameter parameter, int state, int mode, int variant,
			DeviceParameter secondaryParameter) {
		super(kind, column, row, renderer, parameter, state, mode, variant,
				secondaryParameter);
		// select specific button styles
		switch (renderer) {
		// An unknown renderer is logged and then falls through to the grey pair, so onStyle and
		// offStyle are set on every path.
		default:
			SavvyPanel.logInfo("PTPushbutton with unknown renderer " + renderer);
		case 8:
		case 34:
		case 35:
		case 36:
		case 37:
			onStyle = LIGHT_GREY;
			offStyle = NEAR_BLACK;
			break;
		case 11:
		case 23:
			onStyle = PINK;
			offStyle = RED_ALT;
			break;
		case 12:
		case 22:
			onStyle = LIGHT_GREEN;
			offStyle = DARK_GREEN_ALT;
			break;
		case 13:
			onStyle = LIGHT_GREY_ALT;
			offStyle = WHITE_ALT;
			break;
		case 14:
			onStyle = DARK_YELLOW;
			offStyle = YELLOW_ALT;
			break;
		case 15:
			onStyle = SKY;
			offStyle = BLUE_ALT;
			break;
		case 16:
			onStyle = TAN;
			offStyle = RUST_ALT;
			break;
		}
	}

	// select button colours
	private PenStyle borderStyle() {
		// Border and face follow the cached value, not the local pressed flag, so the colours
		// change only when the cached value changes.
		if (parameter.getCachedValue() != 0) {
			return AMBER;
		} else {
			return MID_GREY;
		}
	}

	private PenStyle faceStyle() {
		return parameter.getCachedValue() != 0 ? onStyle : offStyle;
	}

	private void setPressed(boolean pressed) {
		// An indexed parameter only ever receives 1, so a release writes nothing; a non-indexed
		// one gets 1 on press and 0 on release.
		if (isIndexed()) {
			if (pressed)
				parameter.setPendingValue(1);
		} else {
			parameter.setPendingValue(pressed ? 1 : 0);
		}
		this.pressed = pressed;
		// onTick runs after pressed is updated, so it sees the new state: a press on group 690
		// creates the timer and a release cancels it.
		onTick(); // set/cancel timer for continuous reporting
	}
	
	@Override
	public void onSelect() {
		if (isEditable() && !isGuarded()) {
			setPressed(true);
		}
	}

	// override Tile refresh to select button colours
	@Override
	public void refresh() {
		// labelBorder, overlayPart and label are assigned in populate, so refresh expects populate
		// to have run first.
		labelBorder.setStyle(borderStyle());
		overlayPart.setStyle(faceStyle());
		label.setText(parameter.formatValue(parameter.getCachedValue(), true, true));
		super.refresh();
	}

	// repeats the press while held on group 690
	@Override
	public void onTick() {
		// resend the press value periodically while pressed
		if (parameter.getGroup() == 690 && pressed) {
			// The first call only creates the timer; each later tick while the button is held
			// writes pending value 1 again.
			if (timer == null) {
				timer = new DelayedCallback(50, this);
			} else {
				parameter.setPendingValue(1);
			}
		} else if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void populate(ShapeGroup painter) {
		super.populate(painter);
		// add button shape and overlay (colours set by refresh method)
		switch (renderer) {
		case 34:
			// up triangle
			this.labelBorder = new PathShape(
					"M 96 180 L 141.36 180 Q 176 180 156.68 150 L 113.32 71.44 Q 96 41.44 78.68 71.44 L 33.32 150 Q 16 180 50.64 180 Z",
					borderStyle());
			this.overlayPart = new PathShape(
					"M 96 170 L 138.68 170 Q 156 170 147.34 155 L 104.66 81.08 Q 96 66.08 87.34 81.08 L 44.66 155 Q 36 170 56 170 Z",
					faceStyle());
			break;
		case 35:
			// right triangle
			this.labelBorder = new PathShape(
					"M 49.81 120 L 49.81 165.36 Q 49.81 200 79.81 180.68 L 158.37 137.32 Q 188.37 120 158.37 102.68 L 79.81 57.32 Q 49.81 40 49.81 74.64 Z",
					borderStyle());
			this.overlayPart = new PathShape(
					"M 59.81 120 L 59.81 162.68 Q 59.81 180 74.81 171.34 L 148.73 128.66 Q 163.73 120 148.73 111.34 L 74.81 68.66 Q 59.81 60 59.81 80 Z",
					faceStyle());
			break;
		case 36:
			// down triangle
			this.labelBorder = new PathShape(
					"M 96 60 L 50.64 60 Q 16 59.999 35.32 90 L 78.68 168.56 Q 95.999 198.56 113.32 168.56 L 158.68 90 Q 176 60.001 141.36 60 Z",
					borderStyle());
			this.overlayPart = new PathShape(
					"M 96 70 L 53.32 70 Q 36 70 44.66 85 L 87.34 158.92 Q 96 173.92 104.66 158.92 L 147.34 85 Q 156 70 136 70 Z",
					faceStyle());
			break;
		case 37:
			// left triangle
			this.labelBorder = new PathShape(
					"M 142.19 120.001 L 142.191 74.641 Q 142.191 40.001 112.191 59.32 L 33.63 102.679 Q 3.63 119.999 33.63 137.319 L 112.189 182.68 Q 142.189 200.001 142.189 165.361 Z",
					borderStyle());
			this.overlayPart = new PathShape(
					"M 132.19 120 L 132.19 77.32 Q 132.191 60 117.191 68.66 L 43.27 111.339 Q 28.27 119.999 43.27 128.659 L 117.189 171.34 Q 132.189 180 132.19 160 Z",
					faceStyle());
			break;
		default:
			// plain square
			this.labelBorder = new PathShape("S 36 60 120 120 40 40",
					borderStyle());
			this.overlayPart = new PathShape("S 46 70 100 100 20 20",
					faceStyle());
		}
		painter.add(labelBorder);
		painter.add(overlayPart);

		// add dot/arrow marker
		if (renderer == 23) {
			// round
			painter.add(new PathShape("O 76 100 40", BLACK_SMALL));
		} else if (renderer == 22) {
			// arrow stem
			painter.add(new PathShape("M 96 100 L 96 140", BLACK_SMALL));
		}

		// add centered label
		this.label = new TextItem(96, 227, 160, 1, 22, 0);
		painter.add(label);
	}

	@Override
	public void clearCanvas() {
		// Cancelling here stops a held group 690 repeat when the canvas is cleared.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.clearCanvas();
	}

	/**
	 * A guarded, non-indexed button sends 1 then 0 here. A guarded, indexed button sends only 1.
	 */
	@Override
	public void onHide() {
		if (isGuarded()) {
			setPressed(true);
		}
		// This release goes through setPressed, so it also cancels any repeat timer through
		// onTick.
		if (!isIndexed()) {
			setPressed(false);
		}

		// For link tiles, navigation to state happens only after the value writes.
		if (isLink()) {
			SavvyPanel.navigate(state);
		}
	}
}
