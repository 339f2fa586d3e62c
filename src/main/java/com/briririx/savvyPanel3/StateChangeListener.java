package com.briririx.savvyPanel3;

/**
 * Forwards state change events to the panel.
 */
final class StateChangeListener implements events.EventHandler {
	/**
	 * One stateless instance is shared by all registrations.
	 */
	private static final events.EventHandler INSTANCE = new StateChangeListener();

	public static events.EventHandler instance() {
		return INSTANCE;
	}

	private StateChangeListener() {
	}

	@Override
	public void handle(events.PanelEvent e) {
		// Every event is forwarded unchanged, whatever its type.
		SavvyPanel.onStateChange(e);
	}
}
