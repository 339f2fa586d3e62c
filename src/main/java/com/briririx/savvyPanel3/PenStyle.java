/*
 * An immutable fill-and-stroke description: a fill colour and alpha, a stroke colour, and a Stroke
 * built from width, cap and join. PathShape skips whichever part is NO_COLOR. The shorter
 * constructors default to alpha 255, width 1, cap 0 and join 2.
 */
package com.briririx.savvyPanel3;

import graphics.Stroke;

public class PenStyle {

  public static int NO_COLOR = 0xFFFFFFFF;
  public final int fillColor;
  public final int fillAlpha;
  public final int strokeColor;
  public final Stroke stroke;

  public PenStyle(
          int fillColor, int fillAlpha, int strokeColor,
          float strokeWidth, int endCap, int joinMode) {
    this.fillColor = fillColor;
    this.fillAlpha = fillAlpha;
    this.strokeColor = strokeColor;
    this.stroke = new Stroke(strokeWidth, endCap, joinMode,
            (joinMode == 0) ? 1.0f : 0f);
  }

  public PenStyle(int fillColor, int strokeColor,
          float strokeWidth, int endCap, int joinMode) {
    this(fillColor, 255, strokeColor, strokeWidth, endCap, joinMode);
  }

  public PenStyle(int fillColor) {
    this(fillColor, 255, NO_COLOR, 1, 0, 2);
  }

  public PenStyle(int fillColor, int fillAlpha) {
    this(fillColor, fillAlpha, NO_COLOR, 1, 0, 2);
  }

  public PenStyle(int strokeColor,
          float strokeWidth, int endCap, int joinMode) {
    this(NO_COLOR, 255, strokeColor, strokeWidth, endCap, joinMode);
  }

  /**
   * Takes everything from source except the fill colour; the Stroke object is shared with source,
   * not rebuilt.
   */
  public PenStyle(PenStyle source, int fillColor) {
    this.fillColor = fillColor;
    this.fillAlpha = source.fillAlpha;
    this.strokeColor = source.strokeColor;
    this.stroke = source.stroke;
  }

}
