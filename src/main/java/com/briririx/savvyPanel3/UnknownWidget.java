/*
 * A read-only fallback tile that draws a fixed "<unknown>" caption above a label showing the
 * formatted cached value; it never reports waiting and refuses editing.
 */
package com.briririx.savvyPanel3;

/**
 * Widget placeholder for parameter types without a dedicated renderer.
 */
public class UnknownWidget extends ParameterTile {

	protected UnknownWidget(int kind, int column, int row, int renderer,
			DeviceParameter parameter, int state, int mode, int variant,
			DeviceParameter secondaryParameter) {
		super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
	}

	@Override
	public void refresh() {
		// update label
		label.setText(parameter.formatValue(parameter.getCachedValue(), true, true));
		// label is created in populate, so refresh relies on populate having run.
		super.refresh();
	}
	
	@Override
	public boolean isWaiting() {
		return false;
	}

	@Override
	public boolean isEditable() {
		// The tile stays non-editable whatever the parameter allows.
		return false;
	}

	@Override
	protected void populate(ShapeGroup painter) {
		super.populate(painter);

		// add warning label and device label
		painter.add(new TextItem("<unknown>", 96, 150, 160, 1, 20, 0));
		this.label = new TextItem(96, 227, 160, 1, 22, 0);
		painter.add(label);
	}
}
