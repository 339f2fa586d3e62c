/*
 * Lets a drawable element render itself onto a GraphicsState.
 */
package com.briririx.savvyPanel3;

public interface Paintable {
	public void paint(GraphicsState g);
}
