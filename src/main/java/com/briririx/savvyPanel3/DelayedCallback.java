/*
 * Wraps a listener in a Runnable that a timing task runs from construction on; run reads the
 * volatile listener once, so after cancel nulls it, later ticks do nothing.
 */
package com.briririx.savvyPanel3;

/**
 * Simple timer for triggering periodic, delayed tasks.
 */
public class DelayedCallback implements Runnable {
	private timing.PeriodicTask timer;
	private volatile TimerListener listener;

	public DelayedCallback(int period, TimerListener listener) {
		this.listener = listener;
		this.timer = timing.PeriodicTask.start(period, true, this);
	}
	
	public void cancel() {
		listener = null;
		timer.cancel();
	}
	
	@Override
	public void run() {
		TimerListener current = listener;
		if (current != null)
			current.onTick();
	}
	
	public interface TimerListener {
		void onTick();
	}
}
