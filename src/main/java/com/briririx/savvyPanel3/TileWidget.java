package com.briririx.savvyPanel3;

/**
 * Fixed tile drawing a point or ring whose colour follows a parameter value.
 */
public class TileWidget extends Tile {
	public final int columns;
	public final int rows;
	public final int colour;

	protected TileWidget(int kind, int column, int row, int renderer,
			int columns, int rows, int colour, int variant, DeviceParameter secondaryParameter) {
		// The Tile has no parameter; the drawn size comes from columns and rows instead.
		super(kind, column, row, renderer, null, kind, 0, variant, secondaryParameter);
		this.columns = columns;
		this.rows = rows;
		this.colour = colour;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TileWidget))
			return false;
		TileWidget that = (TileWidget) obj;
		return this.state == that.state && this.column == that.column
				&& this.row == that.row && this.columns == that.columns
				&& this.rows == that.rows;
	}

	@Override
	public int hashCode() {
		// Packs fields into 4-bit groups above bit 8, e.g. state 1, column 2, row 3, columns 4,
		// rows 5 gives 0x543201. Larger values overlap, but equals still decides.
		return state | (column << 8) | (row << 12) | (columns << 16) | (rows << 20);
	}
	
	/**
	 * Grid cells are 192 by 240, shifted by -4, e.g. columns 2, rows 1 gives width 380, height 236.
	 */
	@Override
	protected void populate(ShapeGroup painter) {
		// size from grid cells
		int width = columns * 192 - 4;
		int height = rows * 240 - 4;
		
		switch (renderer) {
		case 0: // point
			fillPart = PathShape.create(new PenStyle(colour), 2, 2, width, height,
					10, 10);
			break;
		case 1: // circle
			fillPart = PathShape.create(new PenStyle(colour, 4, 0, 2), 2, 2, width, height,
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
		return columns;
	}

	@Override
	public int height() {
		return rows;
	}

	@Override
	protected void applyValueStyle(Drawable shape, PenStyle baseStyle) {
		if (shape == fillPart) {
			// The colour comes from the secondary parameter's value, not from the colour field.
			int color = expandNibbleColor((int)secondaryParameter.getCachedValue());
			switch (renderer) {
			case 0: // point
				shape.setStyle(new PenStyle(color));
				break;
			case 1: // circle
				shape.setStyle(new PenStyle(color, 4, 0, 2));
				break;
			}
		}
		
	}

	@Override
	public boolean needsRedraw() {
		return false;
	}
}
