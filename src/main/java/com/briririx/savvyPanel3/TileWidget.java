package com.briririx.savvyPanel3;

/**
 * Fixed tile drawing a point or ring whose colour follows a parameter value.
 */
public class TileWidget extends Tile {
	public final int column2;
	public final int row2;
	public final int colour;

	protected TileWidget(int state, int variation, int flags, int style,
			int column2, int row2, int colour, int labelIndex, DeviceParameter template) {
		// The Tile has no device; the drawn position comes from column2 and row2 instead.
		super(state, variation, flags, style, null, state, 0, labelIndex, template);
		this.column2 = column2;
		this.row2 = row2;
		this.colour = colour;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TileWidget))
			return false;
		TileWidget that = (TileWidget) obj;
		return this.state == that.state && this.column == that.column
				&& this.row == that.row && this.column2 == that.column2
				&& this.row2 == that.row2;
	}

	@Override
	public int hashCode() {
		// Packs fields into 4-bit groups above bit 8, e.g. state 1, column 2, row 3, column2 4,
		// row2 5 gives 0x543201. Larger values overlap, but equals still decides.
		return state | (column << 8) | (row << 12) | (column2 << 16) | (row2 << 20);
	}
	
	/**
	 * Grid cells are 192 by 240, shifted by -4, e.g. column2 2, row2 1 gives x 380, y 236.
	 */
	@Override
	protected void populate(ShapeGroup painter) {
		// position from grid cell
		int x = column2 * 192 - 4;
		int y = row2 * 240 - 4;
		
		switch (flags) {
		case 0: // point
			fillPart = PathShape.create(new PenStyle(colour), 2, 2, x, y,
					10, 10);
			break;
		case 1: // circle
			fillPart = PathShape.create(new PenStyle(colour, 4, 0, 2), 2, 2, x, y,
					10, 10);
			break;
		}
		// Styles other than 0 and 1 draw nothing.
		if (fillPart != null)
			painter.add(fillPart);
	}

	@Override
	public boolean isFixed() {
		return true;
	}

	@Override
	public boolean containsPoint(float x, float y) {
		return false;
	}
	
	@Override
	public int width() {
		return column2;
	}

	@Override
	public int height() {
		return row2;
	}

	@Override
	protected void applyValueStyle(Drawable values, PenStyle value) {
		if (values == fillPart) {
			// The colour comes from the secondary parameter's value, not from the colour field.
			int color = expandNibbleColor((int)secondaryDevice.getCachedValue());
			switch (flags) {
			case 0: // point
				values.setStyle(new PenStyle(color));
				break;
			case 1: // circle
				values.setStyle(new PenStyle(color, 4, 0, 2));
				break;
			}
		}
		
	}

	@Override
	public boolean needsRedraw() {
		return false;
	}
}
