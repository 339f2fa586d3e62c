/*
 * Abstract Paintable base whose subclasses must accept a replacement PenStyle.
 */
package com.briririx.savvyPanel3;

public abstract class Drawable implements Paintable {
  public abstract void setStyle(PenStyle pstyle);
}
