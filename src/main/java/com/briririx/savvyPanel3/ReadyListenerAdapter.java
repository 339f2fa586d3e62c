package com.briririx.savvyPanel3;

/**
 * Forwards ready events to MenuScreen.dispatchReady for one screen.
 */
final class ReadyListenerAdapter implements Listeners.EventHandler {
  private final MenuScreen target;

  private ReadyListenerAdapter(MenuScreen target) {
    this.target = target;
  }

  public static Listeners.EventHandler create(MenuScreen target) {
    return new ReadyListenerAdapter(target);
  }

  @Override
  public void handle(Listeners.ChangeEvent event) {
    MenuScreen.dispatchReady(target, event);
  }
}
