package com.briririx.savvyPanel3;

/**
 * Forwards state change events to the panel.
 */
final class StateChangeListener implements h1.b_2 {
	/**
	 * One stateless instance is shared by all registrations.
	 */
	private static final h1.b_2 INSTANCE = new StateChangeListener();

	public static h1.b_2 instance() {
		return INSTANCE;
	}

	private StateChangeListener() {
	}

	@Override
	public void i(h1.a_2 e) {
		// Every event is forwarded unchanged, whatever its type.
		SavvyPanel.onStateChange(e);
	}
}
