package com.briririx.savvyPanel3;

/**
 * Forwards change events to MenuScreen.dispatchChange for one screen.
 */
final class ValueListenerAdapter implements Listeners.EventHandler {
  private final MenuScreen target;

  private ValueListenerAdapter(MenuScreen target) {
    this.target = target;
  }

  public static Listeners.EventHandler create(MenuScreen target) {
    return new ValueListenerAdapter(target);
  }

  @Override
  public void handle(Listeners.ChangeEvent event) {
    MenuScreen.dispatchChange(target, event);
  }
}
