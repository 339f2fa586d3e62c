/*
 * Lays out the visible tiles in a view and routes pointer presses, drags and releases either to an
 * open dialog or to the tile under the pointer. paint scales the grid uniformly to fit, centers
 * it, and recomputes scale and offsets from the tiles' grid extent on every call. Hit tests and
 * tile bounds reuse those values, so they reflect the last paint. loadTiles swaps in the current
 * tile list and activates the new tiles.
 */
package com.briririx.savvyPanel3;

import java.util.ArrayList;

import geom.Rect;
import ui.Canvas;
import ui.View;

public class TilePanel extends View {
	
	private ArrayList<Tile> tiles = null;
	private DialogPanel dialog = null;
	private Tile hoveredTile = null;

	/**
	 * The screen position is offset plus logical position times scale. paint sets these, and they
	 * stay at identity until the first paint.
	 */
	public float scale = 1.0f;
	public float offsetX = 0.0f, offsetY = 0.0f;
	
	// Convert screen coordinates to logical coordinates
	
	private float toLogicalX(int x)	{
		return (x - offsetX) / scale;
	}

	private float toLogicalY(int y) {
		return (y - offsetY) / scale;
	}

	/**
	 * Returns the first tile in list order that contains the point, or null when none does or no
	 * tiles are loaded.
	 */
	private Tile tileAt(int x, int y) {
		if (tiles == null) return null;
		for (Tile tile : tiles) {
	    	if (tile.containsPoint(toLogicalX(x), toLogicalY(y))) {
	    		return tile;
	    	}
		}
		return null;
	}
	
	/**
	 * Screen rectangle of the tile, with its origin rounded to the nearest pixel and its size
	 * truncated. It is used to test against the clip and to pick repaint regions.
	 */
	private Rect tileBounds(Tile tile) {
	    return new Rect(
			(int) (offsetX + tile.column * 192 * scale + 0.5f),
			(int) (offsetY + tile.row * 240 * scale + 0.5f),
			(int) (tile.width() * 192 * scale),
			(int) (tile.height() * 240 * scale));
	}
	
	/**
	 * The bounds are not used; the whole view is repainted.
	 */
	private void refreshBounds(Rect bounds) {
	    this.repaint();
	}
	
	/**
	 * Likewise repaints everything regardless of the dialog's padding.
	 */
	private void refreshDialog(DialogPanel.Padding config) {
	    this.repaint();
	}

	public TilePanel() {
	    this.setInteractive(true);
	}

	@Override
	public void onPointerDragged(int x, int y) {
		// Tracking continues only while a press landed on a tile and no dialog is open. Moving
		// onto another tile deselects the old one. Moving off all tiles leaves hoveredTile null,
		// which ends tracking until the next press.
		if (dialog == null && hoveredTile != null) {
	    	Tile tile = tileAt(x, y);
	    	if (tile != hoveredTile) {
				hoveredTile.onDeselect();
				hoveredTile = tile;
				if (tile != null) {
			    	tile.onSelect();
				}
	    	}
		}
	}

	public boolean containsTileWithSpec(int spec) {
		if (tiles != null) {
		    for (Tile tile : tiles) {
				if ((tile instanceof ParameterTile) && ((ParameterTile) tile).parameter.device.id == spec) {
				    return true;
				}
		    }
		}
		return false;
    }
	
	/**
	 * Right and bottom edges of the view, in the screen coordinates that dialogs are placed in.
	 */
	public int getStageWidth() {
	    return getX() + getWidth();
	}

	public int getStageHeight() {
	    return getY() + getHeight();
	}

	public void setDialog(DialogPanel dialog) {
	    this.dialog = dialog;
	    if (dialog == null)
			this.repaint();
	    else
			this.refreshDialog(dialog.getConfig());
	}

	@Override
	public void paint(Canvas canvas) {
	    super.paint(canvas);
	    
	    // With no tiles the extents stay at 15 and 0, giving a width and height of -15, so the
	    // identity transform below is used.
	    int minColumn = 15, minRow = 15, maxColumn = 0, maxRow = 0;
        
	    if (tiles != null) {
	    	for (Tile tile : tiles) {
				if (tile.column < minColumn) minColumn = tile.column;
				if (tile.column + tile.width() > maxColumn) maxColumn = tile.column + tile.width();
				if (tile.row < minRow) minRow = tile.row;
				if (tile.row + tile.height() > maxRow) maxRow = tile.row + tile.height();
	    	}
	    }
	    
	    int   width = maxColumn - minColumn,
	          height = maxRow - minRow;

	    if ((getWidth() == 0) || (getHeight() == 0) || (width < 1) || (height < 1)) {
	    	scale = 1.0f;
	    	offsetX = 0.0f;
	    	offsetY = 0.0f;
	    } else {
			// Fits by the tighter axis and centers. For example, 3 by 2 cells is 576 by 480 units.
			// In a 1152 by 720 view at (0,0) with minColumn and minRow 0, sx is 2 and sy is 1.5.
			// That gives a scale of 1.5, offsetX of (1152-864)/2 = 144, and offsetY of 0.
			float w = width * 192;
			float h = height * 240;
			float sx = getWidth() / w;
			float sy = getHeight() / h;
			scale = sy < sx? sy : sx;
			offsetX = (getX() + (getWidth() - w * scale) / 2) - scale * minColumn * 192.0f;
			offsetY = (getY() + (getHeight() - h * scale) / 2) - scale * minRow * 240.0f;
	    }
    
	    Rect clippingBounds = new Rect(canvas.getClipX(), canvas.getClipY(), canvas.getClipWidth(), canvas.getClipHeight() );
    
	    GraphicsState g = new GraphicsState(canvas);
	    g.translateBy(offsetX, offsetY);
	    g.scaleBy(scale);
    
	    if (tiles != null) {
	    	for (Tile tile : tiles) {
				// Fixed tiles are painted in a first pass and the rest afterwards, so non-fixed
				// tiles draw over them; tiles outside the clip are skipped.
				if (tile.isFixed() && clippingBounds.intersects(tileBounds(tile))) {
				    tile.paint(g);
				}
	    	}
	    	for (Tile tile : tiles) {
				if (!tile.isFixed() && clippingBounds.intersects(tileBounds(tile))) {
				    tile.paint(g);
				}
	    	}
	    }
    
	    // Draw the dialog on top, in screen coordinates
	    if (dialog != null) {
			// Undoes the scale and then the translation, the reverse of how they were applied, so
			// the dialog draws in screen coordinates.
			g.scaleBy(1 / scale);
			g.translateBy(-offsetX, -offsetY);
			dialog.paint(g);	    
	    }
    
	    canvas.flush();
	}

	public void refreshSystemTiles() {
	    for (Tile tile : tiles) {
		    if (tile instanceof SystemTile) {
	    		((SystemTile) tile).refreshStatus();
		    }
	    }
	}

	@Override
	public void onPointerPressed(int x, int y) {
		if (dialog != null) {
	    	dialog.select(x, y);
		} else {
	    	Tile tile = tileAt(x, y);
	    	// Set even when the press misses every tile, so a press on empty space disables drag
	    	// tracking.
	    	hoveredTile = tile;
	    	if (tile != null) {
				tile.onSelect();
	    	}
		}
	}
	
	public void refreshTiles()  {
	    this.loadTiles(false);
	}
	
	public void refreshTile(Tile tile) {
	    refreshBounds(tileBounds(tile));
	}

	public void loadTiles(boolean force) {
		ArrayList<Tile> newTiles = SavvyPanel.getVisibleTiles();
		// List equality relies on Tile.equals, so tiles are rebuilt only when their static content
		// changes or force is set. Old canvases are cleared before the new tiles are activated,
		// and the view is repainted in every case.
		if (tiles == null || !tiles.equals(newTiles) || force) {
	    	SavvyPanel.refreshSystems();
	    	if (tiles != null) {
				for (Tile tile : tiles) {
				    tile.clearCanvas();
				}
	    	}
	    	tiles = newTiles;
	    	for (Tile tile : tiles) {
				tile.activate();
	    	}
		}
		this.repaint();
	}
	
	public void refreshDialogContent() {
		if (dialog != null) {
	    	this.refreshDialog(dialog.getConfig());
		} else {
	    	SavvyPanel.logWarning( "updateTilePanelForDialog with no active dialog" );
		}
	}
	
	@Override
	public void onPointerReleased(int x, int y) {
		// A release deselects the pressed tile only when it ends on that same tile, and always
		// ends tracking.
		if (dialog != null) {
	    	dialog.deselect();
		} else if (hoveredTile != null) {
    		Tile t = tileAt(x, y);
    		if (t != null && t == hoveredTile) {
				t.onDeselect();
	    	}
	    	hoveredTile = null;
		}
    }
}
