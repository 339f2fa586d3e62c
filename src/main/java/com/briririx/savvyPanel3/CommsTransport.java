package com.briririx.savvyPanel3;

/**
 * Simple transport that receives raw data.
 */
public interface CommsTransport {
	public int getAddress();
	public boolean isExpired();
	/**
	 * Failures are reported by throwing, not by a return code.
	 */
	public void receive(byte[] data) throws Exception;
}
