package com.briririx.savvyPanel3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Controller;

/**
 * The rules under discovery: the handshake's frames as DiscoveryProxy answers them over UDP (a
 * controller played by the test on 127.0.0.25-26), Discoverer's address lists, and the drive
 * identification tables and frames of DiscoveryProxy.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryRulesTest {

	@Before
	public void start() throws Exception {
		if (PanelDriver.host == null) {
			PanelDriver.start();
			r0.u_2.j("DISCOVERY_LIST", "127.0.0.25 127.0.0.26");
			PanelDriver.onEdt(SavvyPanel::invalidatePage);
		}
	}

	/**
	 * Product range 0x1xxx: ID request, accept, node id, device number, then the device is
	 * registered. A "not yet" status frame repeats the request; a frame with another tag and a
	 * frame too short to read are passed over.
	 */
	@Test
	public void rangeAHandshakeRepeatsOnNotYetAndPassesOverStrayFrames() throws Exception {
		try (Peer peer = new Peer("127.0.0.25")) {
			peer.expect("0100008202");
			peer.reply("01000082031234");
			peer.expect("020000822200d42c");
			peer.reply("0200008103ff");
			peer.expect("020000822200d42c");
			peer.reply("02000081");
			peer.reply("01000082032111"); // a late probe reply
			peer.expectNothing();
			byte[] id = new byte[28];
			System.arraycopy(hex("0200008223"), 0, id, 0, 5);
			peer.reply(text(id, 5, "Rig A"));
			peer.expect("040000810282");
			peer.reply("04000081038385");
			peer.expect("0500008104841016");
			peer.reply("0500008104 85 012c");
			PanelDriver.waitFor("the registered device", () -> device("127.0.0.25") != null);
			assertEquals("Rig A", device("127.0.0.25").getSystemName());
			assertEquals(300, device("127.0.0.25").serial);
		}
	}

	/** Product range 0x2xxx: a reply with the right tag but the wrong shape ends the exchange. */
	@Test
	public void rangeBHandshakeEndsOnAReplyOfTheWrongShape() throws Exception {
		try (Peer peer = new Peer("127.0.0.26")) {
			peer.expect("0100008202");
			peer.reply("01000082032fff");
			peer.expect("030000823e000000");
			byte[] id = new byte[28];
			System.arraycopy(hex("0300008223"), 0, id, 0, 5);
			peer.reply(text(id, 5, "Rig B"));
			peer.expectNothing();
			assertEquals(null, device("127.0.0.26"));
		}
	}

	/** Space-separated dotted addresses; a token that is not one is skipped. */
	@Test
	public void addressListsSkipWhatIsNotAnAddress() throws Exception {
		assertEquals(Arrays.asList(0x7F000019, 0xC0A80001, 0x0A000002),
				Discoverer.parseAddressList("127.0.0.25  192.168.0.1 panel 10.0.0 1..2.3 10.0.0.2 1.2.3.x"));
		assertTrue(Discoverer.parseAddressList("").isEmpty());
	}

	/** Each family's model table, by the inputs the code documents; -1 for a family without one; the model's name. */
	@Test
	public void lookupCodeFindsTheModelInItsFamilysTable() {
		assertEquals(24, DiscoveryProxy.lookupCode(3, 700, 0x2, 0)); // PL ranges: flags pick the scale
		assertEquals(9, DiscoveryProxy.lookupCode(3, 700, 0xA, 0));
		assertEquals(11, DiscoveryProxy.lookupCode(7, 200, 460, 0x2201)); // 2.00 kW, 460 V, frame 2, 1 phase
		assertEquals(10, DiscoveryProxy.lookupCode(7, 15, 400, 0x2100)); // 1.5 kW, 400 V
		assertEquals(0, DiscoveryProxy.lookupCode(7, 15, 999, 0x2100));
		assertEquals(123, DiscoveryProxy.lookupCode(12, 29977, 0, 0));
		assertEquals(3, DiscoveryProxy.lookupCode(13, 4690, 0, 0)); // the first row of two wins
		assertEquals(47, DiscoveryProxy.lookupCode(13, 4674, 1, 0));
		assertEquals(121, DiscoveryProxy.lookupCode(17, 8769, 1, 0));
		assertEquals(123, DiscoveryProxy.lookupCode(17, 8769, 0, 0));
		assertEquals(1, DiscoveryProxy.lookupCode(20, 8784, 0, 0));
		assertEquals(0, DiscoveryProxy.lookupCode(21, 8784, 0, 0));
		assertEquals(-1, DiscoveryProxy.lookupCode(6, 8784, 0, 0));
		// the model's name: a miss (code 0) is not the first row
		assertEquals("ODP-24020-US", DiscoveryProxy.getModelName(7, 200, 460, 0x2201));
		assertEquals("ODP-12037-IN", DiscoveryProxy.getModelName(7, 37, 230, 0x1200));
		assertNull(DiscoveryProxy.getModelName(7, 15, 999, 0x2100));
		assertNull(DiscoveryProxy.getModelName(13, 4432, 1, 0));
	}

	@Test
	public void familyNamesAndParameterTables() {
		assertEquals("PL-Series", DiscoveryProxy.getFamilyName(3));
		assertEquals("MC", DiscoveryProxy.getFamilyName(22));
		assertEquals("Unknown (4)", DiscoveryProxy.getFamilyName(4));
		assertArrayEquals(new int[] { 0xA6, 0x89, 0x81, 0x88, 0xCF }, DiscoveryProxy.getTableFor(7));
		assertArrayEquals(DiscoveryProxy.getTableFor(13), DiscoveryProxy.getTableFor(17));
		assertEquals(0, DiscoveryProxy.getTableFor(21).length);
	}

	/**
	 * Each PARAM_REQUEST_nnn reads parameter 0xnnn; PARAM_REQUEST_3C asks for the version. Their
	 * replies: a register value (device number at 6), a version frame, a 32-bit value at 53.
	 */
	@Test
	public void parameterRequestsAndTheirReplies() throws Exception {
		for (Field f : DiscoveryProxy.class.getFields()) {
			String name = f.getName();
			if (!name.startsWith("PARAM_REQUEST_") || name.endsWith("3C")) continue;
			byte[] rq = (byte[]) f.get(null);
			int number = Integer.parseInt(name.substring(14, 17), 16);
			assertEquals(name, "0000810484" + String.format("%04x", number), hexOf(rq, 1, rq.length));
		}
		assertEquals("0000823c000000", hexOf(DiscoveryProxy.PARAM_REQUEST_3C, 1, 8));

		byte[] value = hex("0600008104 85 012c");
		assertTrue(DiscoveryProxy.isParamFrame(value));
		assertEquals(300, DiscoveryProxy.readDeviceNumber(value));
		assertFalse(DiscoveryProxy.isVersionFrame(value));
		byte[] version = new byte[57];
		System.arraycopy(hex("0f0000823d"), 0, version, 0, 5);
		assertTrue(DiscoveryProxy.isVersionFrame(version));
		assertFalse(DiscoveryProxy.isParamFrame(version));
		System.arraycopy(hex("10270000"), 0, version, 53, 4);
		assertEquals(10000, DiscoveryProxy.readInt32(version));
		System.arraycopy(hex("feffffff"), 0, version, 53, 4);
		assertEquals(-2, DiscoveryProxy.readInt32(version));
	}

	private static Device device(String address) {
		for (Device d : Discoverer.getFoundDevices())
			if (EthernetComms.ipToString(d.address()).equals(address)) return d;
		return null;
	}

	/** Puts a length byte at off and the text's UTF-8 bytes after it. */
	private static byte[] text(byte[] frame, int off, String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		frame[off] = (byte) b.length;
		System.arraycopy(b, 0, frame, off + 1, b.length);
		return frame;
	}

	private static byte[] hex(String s) {
		s = s.replace(" ", "");
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	private static String hexOf(byte[] b, int from, int to) {
		StringBuilder s = new StringBuilder();
		for (int i = from; i < to; i++) s.append(String.format("%02x", b[i] & 0xFF));
		return s.toString();
	}

	/** A controller played by the test: it binds one address on the controller port and answers the panel. */
	private static final class Peer implements AutoCloseable {
		private final DatagramSocket socket;
		private SocketAddress panel;

		Peer(String address) throws Exception {
			socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), Controller.PORT));
		}

		private String next(int timeout) throws Exception {
			socket.setSoTimeout(timeout);
			DatagramPacket p = new DatagramPacket(new byte[1500], 1500);
			socket.receive(p);
			panel = p.getSocketAddress();
			return hexOf(p.getData(), 0, p.getLength());
		}

		void expect(String frame) throws Exception {
			assertEquals(frame.replace(" ", ""), next(5000));
		}

		void expectNothing() throws Exception {
			try {
				fail("unexpected frame " + next(500));
			} catch (SocketTimeoutException e) {
				// nothing came
			}
		}

		void reply(String frame) throws Exception {
			reply(hex(frame));
		}

		void reply(byte[] frame) throws Exception {
			socket.send(new DatagramPacket(frame, frame.length, panel));
		}

		@Override
		public void close() {
			socket.close();
		}
	}
}
