package com.briririx.savvyPanel3;

/**
 * Single shared handler that passes every change event to the About screen.
 */
final class EventListener implements Listeners.EventHandler {

  private static final EventListener INSTANCE = new EventListener();

  public static Listeners.EventHandler getInstance() {
    return INSTANCE;
  }

  private EventListener() { }

  @Override
  public void onEvent(Listeners.ChangeEvent event) {
    MenuScreen.AboutScreen.handleEvent(event);
  }
}
