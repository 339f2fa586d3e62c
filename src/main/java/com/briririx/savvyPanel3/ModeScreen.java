/*
 * A read-only tile that shows a parameter as two concentric rings above a text label. When refresh
 * sees the cached value turn non-zero, it plays a sound and starts a 600-unit delayed callback.
 * Each onTick flips the toggled flag, so the outer ring alternates between gold and grey, and
 * fires event 8 with this widget. Deselecting or clearing the canvas cancels the timer. populate
 * must run before refresh, because it creates the shapes that refresh restyles.
 */
package com.briririx.savvyPanel3;

public class ModeScreen extends ParameterTile implements DelayedCallback.TimerListener {
  private DelayedCallback timer;
  private PathShape outerCircle, innerCircle;
  private TextItem textItem;
  private boolean active = false;
  private boolean flashing = false;
  private boolean toggled = false;

  protected ModeScreen(int kind, int column, int row, int renderer,
          DeviceParameter parameter, int state, int mode, int variant,
          DeviceParameter secondaryParameter) {
    super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
  }

  /**
   * The outer ring is gold only while flashing and toggled both hold, so each tick swaps it with
   * grey. When inactive, both rings are mid grey whatever the flags say.
   */
  private void refreshStyle() {
    if (active) {
      if (flashing && toggled) {
        outerCircle.setStyle(Tile.GOLD);
      } else {
        outerCircle.setStyle(Tile.GREY_BG);
      }
      this.innerCircle.setStyle(Tile.BRIGHT_RED);
    } else {
      this.innerCircle.setStyle(Tile.MID_GREY);
      outerCircle.setStyle(Tile.MID_GREY);
    }
  }

  @Override
  public boolean isEditable() {
    return false;
  }

  @Override
  public boolean isWaiting() {
    return false;
  }

  @Override
  public void clearCanvas() {
    if (timer != null) {
      timer.cancel();
    }
    super.clearCanvas();
  }

  @Override
  public void onDeselect() {
    if (timer != null) {
      timer.cancel();
    }
    flashing = false;
    toggled = false;
    refreshStyle();
    SavvyPanel.fireEventWithWidget(8, this);
  }

  @Override
  public void onTick() {
    toggled = !toggled;
    refreshStyle();
    SavvyPanel.fireEventWithWidget(8, this);
  }

  @Override
  public void refresh() {
    // Any non-zero cached value counts as active. The sound and the new timer happen only on the
    // inactive-to-active edge, so repeated refreshes while active do not restart the timer.
    boolean isActive = this.parameter.getCachedValue() != 0;
    if (isActive && !active) {
      SavvyPanel.playHonkSound();
      timer = new DelayedCallback(600, this);
      flashing = true;
      toggled = true;
    }
    // On going inactive, the timer is cancelled but flashing stays true; refreshStyle still shows
    // both rings mid grey because active is false.
    if (!isActive && timer != null) {
      timer.cancel();
    }
    active = isActive;
    refreshStyle();
    textItem.setText(parameter.formatValue(parameter.getCachedValue(), true, true));
    super.refresh();
  }

  @Override
  protected void populate(ShapeGroup group) {
    super.populate(group);
    // The flags are reset so a rebuilt tile starts without flashing, and the next non-zero refresh
    // counts as a new activation.
    active = false;
    flashing = false;
    toggled = false;
    PenStyle style = Tile.GREY_BG;
    group.add(outerCircle = new PathShape("O 36 60 120", style));
    group.add(innerCircle = new PathShape("O 46 70 100", style));
    group.add(textItem = new TextItem(96, 227, 160, 1, 22, 0));
  }

}
