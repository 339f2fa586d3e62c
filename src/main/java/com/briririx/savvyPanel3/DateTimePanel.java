/*
 * Draws a fixed tile with a titled, rounded frame and two text items, then keeps them showing the
 * current time and date. populate adds the shapes and labels, creates a DelayedCallback with this
 * panel as its listener, and fills the labels once so they are never blank before the first tick;
 * clearCanvas cancels that callback before the base class clears the canvas.
 */
package com.briririx.savvyPanel3;

import java.util.Date;

public class DateTimePanel extends GroupTile implements DelayedCallback.TimerListener {
  private TextItem timeLabel;
  private TextItem dateLabel;
  private DelayedCallback ticker;

  protected DateTimePanel(int kind, int column, int row, int renderer, DeviceParameter parameter, int state, int mode, int variant, DeviceParameter secondaryParameter) {
    super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
  }

  @Override
  protected void populate(ShapeGroup frame) {
    super.populate(frame);
    frame.add(new PathShape("M 5 30 L 5 230 Q 5 235 10 235 L 182 235 Q 187 235 187 230 L 187 30 Z", Tile.BACKGROUND));
    frame.add(new PathShape("M 5 30 L 187 30 L 187 10 Q 187 5 182 5 L 10 5 Q 5 5 5 10 Z", Tile.PALE_GREY));
    frame.add(new TextItem("Date & Time", 96.0F, 25.0F, 160.0F, 1, 20, 0));
    timeLabel = new TextItem(96.0F, 110.0F, 160.0F, 1, 60, 0);
    frame.add(timeLabel);
    dateLabel = new TextItem(96.0F, 170.0F, 160.0F, 1, 40, 0);
    frame.add(dateLabel);
    ticker = new DelayedCallback(1000, this);
    // Filled right away so both labels show text before the callback first fires.
    onTick();
  }

  @Override
  public void onTick() {
    // A single Date feeds both labels, so time and date always describe the same instant, even
    // across midnight.
    Date now = new Date();
    this.timeLabel.setText(DateFormats.formatTime(now));
    this.dateLabel.setText(DateFormats.formatDate(now));
    SavvyPanel.fireEventWithWidget(8, this);
  }

  @Override
  public void clearCanvas() {
    if (this.ticker != null) this.ticker.cancel();
    super.clearCanvas();
  }

}
