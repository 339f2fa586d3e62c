package com.briririx.savvyPanel3;

/**
 * Forwards value change events to the panel.
 */
final class ValueChangeListener implements events.EventHandler {
  /**
   * One stateless instance is shared by all registrations.
   */
  private static final events.EventHandler INSTANCE = new ValueChangeListener();

  public static events.EventHandler instance() {
    return INSTANCE;
  }

  private ValueChangeListener() {}

  @Override
  public void handle(events.PanelEvent e) {
    // Every event is cast to a ValueEvent; any other type throws ClassCastException.
    SavvyPanel.onValueChange((model.ValueEvent)e);
  }
}
