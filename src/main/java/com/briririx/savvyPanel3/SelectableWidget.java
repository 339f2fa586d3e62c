/*
 * An abstract base that owns a ShapeGroup offset by the left and top padding and tracks one
 * selected index, with -1 meaning none. select deselects the prior index before it selects the new
 * one, and deselect resets to -1. Subclasses decide how a point maps to an index and how selection
 * is shown.
 */
package com.briririx.savvyPanel3;

/**
 * Base for paintable items that track one selected index.
 */
public abstract class SelectableWidget implements Paintable {
	protected static final PenStyle defaultStyle =
		new PenStyle(0xc0d0ff, 0xa0b0e0, 2, 1, 0x01);
	
	protected Padding config;
	protected TilePanel parent;
	protected ShapeGroup painter;
	protected int selectedIndex = -1;

	public SelectableWidget(Padding config, TilePanel parent) {
		this.config = config;
		this.parent = parent;
		// Only the left and top padding place the group; the right and bottom values are only
		// stored here.
		painter = new ShapeGroup(config.paddingLeft, config.paddingTop);
	}

	//===== public interface
	
	@Override
	public void paint(GraphicsState canvas) {
		painter.paint(canvas);
	}
	
	/** Returns the padding this widget was created with */
	public Padding getConfig() {
		return config;
	}
	
	public void select(int x, int y) {
		int priorSelection = selectedIndex;
		if (priorSelection != -1) {
			onDeselected(priorSelection);
		}

		// onSelected receives whatever computeIndex returns, even -1, and a later call then skips
		// onDeselected.
		selectedIndex = computeIndex(x, y);
		onSelected(selectedIndex);
	}

	public void deselect() {
		int priorSelection = selectedIndex;
		if (priorSelection != -1) {
			onDeselected(priorSelection);
		}
		selectedIndex = -1;
	}
	
	protected abstract int computeIndex(int x, int y);
	protected abstract void onSelected(int index);
	protected abstract void onDeselected(int index);

	public static class Padding {
		public final float paddingLeft, paddingTop, paddingRight, paddingBottom;
		
		public Padding(float paddingLeft, float paddingTop, float paddingRight,
				float paddingBottom) {
			this.paddingLeft = paddingLeft;
			this.paddingTop = paddingTop;
			this.paddingRight = paddingRight;
			this.paddingBottom = paddingBottom;
		}
	}
}
