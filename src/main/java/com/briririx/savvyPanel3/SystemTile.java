/*
 * A tile standing for a named system. It draws a header with the name, a fixed picture and a
 * status icon, and deselecting it asks SavvyPanel to show that system. refreshStatus recolours the
 * icon from SavvyPanel.isSystemVisible, then fires event 8 with this tile so listeners can update.
 */
package com.briririx.savvyPanel3;

public class SystemTile extends Tile {
	
	public final String systemName;
	private PathShape statusIcon;

	public SystemTile(int pos, String systemName, boolean active) {
		// Positions fill a four-column grid row by row, so pos 6 lands at column 2, row 1.
		super(0, pos % 4, pos / 4, 0, null, 0, 0, 0, null);
		this.systemName = systemName;
		statusIcon = new PathShape("M 96 199 L 106 216 L 86 216 L 96 199 M 96 206 L 96 210 M 96 213 L 96 213.1", active ? RUST_BORDER : PLAIN);
	}
	
	@Override
	public void onDeselect() {
		SavvyPanel.showSystem(systemName);
	}
	
	public void refreshStatus() {
		statusIcon.setStyle(SavvyPanel.isSystemVisible(systemName) ? RUST_BORDER : PLAIN);
		SavvyPanel.fireEventWithWidget(8, this);
	}

	@Override
	protected void populate(ShapeGroup parts) {
		parts.add(new PathShape("M 5 30 L 5 230 Q 5 235 10 235 L 182 235 Q 187 235 187 230 L 187 30 Z", BACKGROUND));
		parts.add(new PathShape("M 5 30 L 187 30 L 187 10 Q 187 5 182 5 L 10 5 Q 5 5 5 10 Z", PALE_GREY));
		parts.add(new PathShape("R 70 170 52 3.8 R 50 110 92 2", DARK_PANEL));
		parts.add(new PathShape("M 70 170 L 122 170 L 112 110 L 142 110 L 96 85 L 50 110 L 80 110 Z", DARK_PANEL));
		parts.add(new TextItem(systemName, 96, 25, 160, 1, 20, 0));
		parts.add(statusIcon);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof SystemTile && systemName.equals(((SystemTile) o).systemName)) {
			// Equal only when the other object is a SystemTile with the same name and the base
			// Tile comparison also agrees.
			return super.equals(o);
		}
		return false;
	}
	
	@Override
	public String toString() {
		return("System Tile " + "(" + column + ", " + row + "), to system '" + systemName + "'");
	}
}
