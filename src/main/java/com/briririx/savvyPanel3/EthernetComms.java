/*
 * Holds one process-wide transport, obtained by setup and released by shutdown, and converts IPv4
 * addresses between packed ints and dotted text. send hands address 0 to the local FrameCodec and
 * passes other addresses to that transport. sendLater defers the same send on one shared
 * java.util.Timer and logs any failure instead of throwing. A non-zero send has effect only
 * between setup and shutdown, and each of these throws when it is called twice in a row.
 */
package com.briririx.savvyPanel3;

import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static access to the Comms Daemon transport.
 */
public final class EthernetComms {
	private static Timer timer = new java.util.Timer();
	private static Transport daemon = null;

	public static String ipToString(int address) {
		// Masking with ~0xffffff keeps only the top byte, and the unsigned shift keeps the first
		// octet positive, e.g. 0xC0A80001 gives 192.168.0.1.
		return new StringBuilder(15).append((~0xffffff & address) >>> 24)
				.append('.').append((0xff0000 & address) >>> 16).append('.')
				.append((0xff00 & address) >>> 8).append('.')
				.append(address & 0xff).toString();
	}

	public static int parseIp(String address) throws Exception {
		int result = 0;
		StringTokenizer addressParts = new StringTokenizer(address, ".");

		if (addressParts.countTokens() != 4)
			throw new Exception("malformed address");

		for (int shift = 24; shift >= 0; shift -= 8) {
			// Each octet is masked to 8 bits, so 256 becomes 0 rather than an error; a non-numeric
			// part throws NumberFormatException.
			result |= (Integer.parseInt(addressParts.nextToken()) & 0xff) << shift;
		}
		return result;
	}

	public static void send(byte[] data, int address) throws Exception {
		// Address 0 is handled locally. Other addresses are silently dropped before setup or when
		// data is null.
		Transport current = daemon;
		if (address == 0) {
			FrameCodec.process(data);
		} else if (current != null && data != null) {
			current.send(data.length, data, address);
		}
	}
	
	public static void sendLater(byte[] data, int address, int delay) {
		timer.schedule(new SendTask(data, address), delay);
	}

	public static void setup() throws Exception {
		if (daemon != null)
			throw new Exception("Ethernet Comms already setup");
		daemon = services.ServiceLocator.lookup(Transport.class);

		// Resetting daemon to null lets a later setup call try again.
		if (daemon == null || !daemon.isSupported()) {
			daemon = null;
			throw new Exception("unable to setup Ethernet Comms");
		}

		// setup comms libraries
		int e = daemon.setup();
		if (e != 0) {
			SavvyPanel.logWarning("Comms Daemon setup failed with error " + e);
		}
		SavvyPanel.logFine("Ethernet Comms setup");
	}

	public static void shutdown() throws Exception {
		if (daemon == null)
			throw new Exception("Ethernet Comms already shutdown");
		daemon.shutdown();
		daemon = null;
	}

	private static class SendTask extends TimerTask {
		private byte[] data;
		private int address;

		@Override
		public void run() {
			try {
				send(data, address);
			} catch (Exception e) {
				SavvyPanel.logError("CommsDaemon SendTask", "run", e);
			}
		}
		
		private SendTask(byte[] data, int address) {
			this.data = data;
			this.address = address;
		}
	}
}
