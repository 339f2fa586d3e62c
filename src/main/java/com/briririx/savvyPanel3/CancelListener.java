/*
 * Forwards each h1.b_2 callback i to cancel() on the Cancelable given to create. CancelDialog
 * hands one to its cancel button through K6.
 */
package com.briririx.savvyPanel3;

final class CancelListener implements h1.b_2 {
	
	private final SavvyPanel.Cancelable target;

	private CancelListener(SavvyPanel.Cancelable target) {
		this.target = target;
	}

	public static h1.b_2 create(SavvyPanel.Cancelable target) {
		return new CancelListener(target);
	}

	@Override
	public void i(h1.a_2 e) {
		target.cancel();
	}

}
