/*
 * Holds a canvas together with a pending translation, uniform scale and pivoted rotation, and
 * pushes them onto the canvas as one matrix when something paints. Drawables copy the state,
 * adjust only the copy, then call applyTransform to get the configured canvas, so the caller's
 * state stays unchanged.
 */
package com.briririx.savvyPanel3;

import graphics.Canvas;
import graphics.Matrix;

public class GraphicsState {
  private Canvas canvas;

  private float translateX = 0f;
  private float translateY = 0f;
  private float scale = 1f;
  private float rotation = 0f;
  private float pivotX = 0f;
  private float pivotY = 0f;

  public GraphicsState(Canvas canvas) {
    this.canvas = canvas;
  }

  public GraphicsState copy() {
    // The copy shares the same canvas object; only the transform fields are duplicated.
    return new GraphicsState(this);
  }

  public Canvas applyTransform() {
    Matrix combined = Matrix.identity();
    combined.translate(translateX, translateY);
    combined.scale(scale, scale);
    combined.rotate(rotation, pivotX, pivotY);
    canvas.setTransform(combined);
    return canvas;
  }

  public float getScale() {
    return scale;
  }

  public float getTranslateX() {
    return translateX;
  }

  public float getTranslateY() {
    return translateY;
  }

  public void scaleBy(float scalar) {
    this.scale *= scalar;
  }

  public void setRotation(float angle, float x, float y) {
    rotation = angle;
    pivotX = x;
    pivotY = y;
  }

  public void translateBy(float dx, float dy) {
    // The offset is multiplied by the current scale, so it is given in local, already scaled
    // units: with scale 2, translateBy(5, 0) moves the origin by 10.
    this.translateX += dx * scale;
    this.translateY += dy * scale;
  }

  @Override
  public String toString() {
    return "SPGraphics (" + translateX + ", " + translateY + ") x " + scale
            + ", rotate " + rotation + " @(" + pivotX + ", " + pivotY + ")";
  }

  GraphicsState(GraphicsState source) {
    canvas = source.canvas;
    scale = source.scale;
    translateX = source.translateX;
    translateY = source.translateY;
    rotation = source.rotation;
    pivotX = source.pivotX;
    pivotY = source.pivotY;
  }
}
