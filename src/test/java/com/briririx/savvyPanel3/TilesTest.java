package com.briririx.savvyPanel3;

import static com.briririx.savvyPanel3.PanelDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The kinds of tile, built as the Device builds them, by Tile.createTile against the
 * simulated controller found at start, then activated, tapped and painted as the tile panel does.
 * Registers 0x1000-0x1005 of the controller are plain 16-bit registers that only these tests use.
 */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {
	private Device device;

	@Before
	public void startApp() throws Exception {
		start();
		waitFor("page 0", () -> SavvyPanel.getCurrentPage() == 0 && SavvyPanel.getVisibleTiles().size() == 10);
		device = Discoverer.getFoundDevices().get(0);
	}

	@After
	public void backHome() throws Exception {
		onEdt(() -> {
			if (SavvyPanel.getCurrentPage() != 0 || !SavvyPanel.getCurrentSystemName().isEmpty()) SavvyPanel.showSystem("");
			tilePanel().setDialog(null);
		});
	}

	/**
	 * Gauges show the parameter's name, its value and unit and the status bar (the dials
	 * of a speed block show the actual speed, the register three above); a tap edits.
	 */
	@Test
	public void parameterTilesShowValueNameAndStatusAndATapEdits() throws Exception {
		Tile number = tile(1, 0x1A, 0x1FFC, null), arrow = tile(1, 0x1B, 0x1FFC, null);
		Tile dial = tile(1, 0, 0x1FFC, null), bar = tile(1, 0x12, 0x1FFC, null);
		waitFor("the set speed", () -> texts(number).equals(Arrays.asList("Set Speed", "3000", "0", "rpm"))
				&& texts(arrow).equals(Arrays.asList("Set Speed", "3000 rpm")));
		assertEquals(Arrays.asList("Set Speed", "0 rpm"), texts(dial));
		assertEquals(Arrays.asList("Set Speed", "0 rpm"), texts(bar));
		for (Tile t : Arrays.asList(number, arrow, dial, bar))
			assertTrue(count(paint(t), 0xDDAA88, 46, 230, 146, 234) > 100); // not at its default
		Tile actual = tile(1, 0x1A, 0x1FFF, null);
		waitFor("the read-only mark", () -> count(paint(actual), 0x40A0F0, 46, 230, 146, 234) > 100);
		r0.u_2.k("SHOW_PARM_STATUS", false);
		Tile unmarked = tile(1, 0x1A, 0x1FFF, null);
		r0.u_2.k("SHOW_PARM_STATUS", true);
		assertEquals(0, count(paint(unmarked), 0x40A0F0, 46, 230, 146, 234));

		onEdt(dial::onDeselect);
		keys(DialogPanel.createKeypadContainer(dial, tilePanel()), 0x13, 0x12, 0x14, 0x14, 0x25); // 2500
		waitFor("the new set speed from the controller", () -> texts(arrow).contains("2500 rpm"));
		write(0x1FFC, 3000);
	}

	/**
	 * A lamp is grey at 0 and in its renderer's colour otherwise; the alarm lamp blinks
	 * while its value is set, until it is tapped.
	 */
	@Test
	public void lampsShowTheirColourAndTheAlarmLampBlinksUntilTapped() throws Exception {
		assertEquals(0xCCCCCC, centre(tile(1, 4, 0x1000, null)));
		Tile red = tile(1, 5, 0x1FFC, null), green = tile(1, 4, 0x1FFC, null), rgb = tile(1, 33, 0x1FFC, null);
		waitFor("the lamps lit", () -> centre(red) == 0xF6161E && centre(green) == 0x17C508);
		assertEquals(0xBBBB88, centre(rgb)); // 3000 = 0xBB8
		onEdt(green::onDeselect);
		assertNull(PanelDriver.dialog());

		Tile alarm = tile(1, 0x19, 0x1000, null);
		assertEquals(0xCCCCCC, ring(alarm));
		write(0x1000, 1);
		waitFor("the alarm lamp", () -> centre(alarm) == 0xFF1018);
		waitFor("the ring to blink", () -> ring(alarm) == 0xFFD020);
		waitFor("the ring to blink back", () -> ring(alarm) == 0xD0D0D0);
		waitFor("the ring to blink again", () -> ring(alarm) == 0xFFD020);
		onEdt(alarm::onDeselect);
		assertNull(PanelDriver.dialog());
		for (int i = 0; i < 8; i++, Thread.sleep(200))
			assertEquals(0xD0D0D0, ring(alarm));
		write(0x1000, 0);
		waitFor("the lamp to go out", () -> centre(alarm) == 0xCCCCCC);
	}

	/**
	 * A toggle writes 1 and 0 by turns, a push button 1 while held and 0 when let go;
	 * renderer 0x10 is a push button, since the simulated controller is no drive with the commissioning icon.
	 */
	@Test
	public void toggleAndPushButtonsWriteTheirValues() throws Exception {
		Tile toggle = tile(1, 0x07, 0x1001, null);
		assertEquals(Arrays.asList("General 1", "0", "1", "0"), texts(toggle));
		onEdt(toggle::onDeselect);
		waitFor("1 in the controller", () -> value(0x1001) == 1);
		onEdt(toggle::onDeselect);
		waitFor("0 in the controller", () -> value(0x1001) == 0);

		Tile button = tile(1, 0x10, 0x1002, null);
		assertTrue(button instanceof PushButton);
		onEdt(button::onSelect);
		waitFor("the button held", () -> value(0x1002) == 1 && texts(button).contains("1"));
		onEdt(button::onDeselect);
		waitFor("the button let go", () -> value(0x1002) == 0 && texts(button).contains("0"));
	}

	/**
	 * The option dial points at the current key of its list, the counter joins two
	 * registers and edits both, and the trend graph draws the value's history at its height.
	 */
	@Test
	public void optionDialCounterAndTrendGraph() throws Exception {
		Tile option = tile(1, 0x18, 0x1FF9, null);
		waitFor("Stopped", () -> texts(option).contains("Stopped"));
		BufferedImage stopped = paint(option);
		assertTrue(count(stopped, 0xFFFFFF, 36, 60, 96, 100) > count(stopped, 0xFFFFFF, 96, 60, 156, 100));
		write(0x1FF7, 1); // Start
		waitFor("Running", () -> texts(option).contains("Running"));
		BufferedImage running = paint(option);
		assertTrue(count(running, 0xFFFFFF, 36, 60, 96, 100) < count(running, 0xFFFFFF, 96, 60, 156, 100));
		write(0x1FF7, 0);
		write(0x1FF8, 1); // Stop
		waitFor("Stopped", () -> texts(option).contains("Stopped"));
		write(0x1FF8, 0);

		Tile counter = tile(1, 0x1C, 0x1005, null);
		write(0x1004, 1234);
		write(0x1005, 5);
		waitFor("the joined value", () -> texts(counter).get(1).equals("51,234"));
		onEdt(counter::onDeselect);
		keys(DialogPanel.createKeypadContainer(counter, tilePanel()), 0x21, 0x11, 0x01, 0x22, 0x12, 0x25); // 98765
		waitFor("both registers written", () -> value(0x1004) == 8765 && value(0x1005) == 9);
		waitFor("the new value", () -> texts(counter).get(1).equals("98,765"));

		Tile graph = tile(1, 0x1E, 0x1FFC, null);
		waitFor("the value", () -> texts(graph).equals(Arrays.asList("Set Speed", "3000 rpm")));
		// range 10000: 3000 stands 65 * 0.3 above the zero line at 165
		waitFor("a trend drawn", () -> count(paint(graph), 0x8080DD, 11, 143, 182, 148) > 5);
		assertEquals(0, count(paint(graph), 0x8080DD, 11, 100, 182, 140) + count(paint(graph), 0x8080DD, 11, 150, 182, 230));
	}

	/** A tap moves on to the next unit, stored for the current system and base unit. */
	@Test
	public void unitsTileCyclesTheUnitStoredPerSystem() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(40);
		b.put((byte) 3).put("rpm".getBytes()).put((byte) 3).put("rps".getBytes()).putDouble(1 / 60.0);
		b.put((byte) 0x81).put("%".getBytes()).putDouble(0.01).putDouble(0);
		byte[] labels = Arrays.copyOf(b.array(), b.position());
		Tile units = tile(6, 0, 0, labels);
		assertTrue(texts(units).containsAll(Arrays.asList("Units", "rpm", "rps", "%")));
		onEdt(units::onDeselect);
		assertEquals(1, r0.u_2.c("units--rpm", 0));
		assertEquals("rps", last(texts(tile(6, 0, 0, labels))));
		onEdt(units::onDeselect);
		onEdt(units::onDeselect);
		assertEquals(0, r0.u_2.c("units--rpm", 0));
		onEdt(units::onDeselect);
		onEdt(() -> SavvyPanel.showSystem("Plant C"));
		assertEquals("rpm", last(texts(tile(6, 0, 0, labels))));
		onEdt(() -> SavvyPanel.showSystem(""));
		assertEquals("rps", last(texts(tile(6, 0, 0, labels))));
	}

	/** The login tile asks for a user and code; the right code opens the user's page. */
	@Test
	public void loginTileOpensTheUsersPageForTheRightCode() throws Exception {
		byte[] users = { 5, 'A', 'l', 'i', 'c', 'e', 0x04, (byte) 0xD2, 7, 3, 'B', 'o', 'b', 0, 42, 9 };
		Tile login = tile(5, 72, 0, users);
		assertEquals("built again from the same users, it is the same tile", login, tile(5, 72, 0, users));
		onEdt(login::onDeselect);
		DialogPanel.ButtonContainer box = DialogPanel.createKeypadContainer(login, tilePanel());
		keys(box, 0x00, 0x03, 0x14, 0x25); // up to Bob, 42
		assertEquals(9, SavvyPanel.getCurrentPage());
		assertTrue(last(Arrays.asList(SavvyPanel.getLogLines())).endsWith("Bob logged in"));
		onEdt(() -> SavvyPanel.showSystem(""));

		onEdt(login::onDeselect);
		keys(box, 0x04, 0x14, 0x25); // Alice, 12: wrong
		assertEquals(0, SavvyPanel.getCurrentPage());
		keys(box, 0x32, 0x32, 0x04, 0x14, 0x24, 0x03, 0x25); // 1234
		assertEquals(7, SavvyPanel.getCurrentPage());
	}

	/**
	 * Symbols with a parameter's name and value, unknown symbols, the clock, the logo,
	 * the device tile's name and picture, and the placeholders.
	 */
	@Test
	public void graphicClockLogoDeviceAndPlaceholderTiles() throws Exception {
		Tile motor = tile(2, 24, 0x1FF9, null);
		waitFor("the motor's status", () -> texts(motor).containsAll(Arrays.asList("Status", "Stopped")));
		assertTrue(count(paint(motor), 0xADD8E6, 0, 0, 192, 240) > 500); // the motor's body
		assertTrue(texts(tile(2, 200, 0, null)).contains("<unknown>"));

		String before = DateFormats.formatTime(new Date());
		Tile clock = tile(2, 55, 0, null);
		assertTrue(Arrays.asList(before, DateFormats.formatTime(new Date())).contains(texts(clock).get(1)));
		assertEquals(Arrays.asList("Date & Time", DateFormats.formatDate(new Date())), Arrays.asList(texts(clock).get(0), texts(clock).get(2)));

		assertTrue(count(paint(tile(2, 57, 0, null)), 0x7080A0, 0, 0, 192, 240) > 5000); // the wrench

		Tile deviceTile = tile(3, 24, 0, null);
		assertTrue(texts(deviceTile).contains("Simulator"));
		assertTrue(near(paint(deviceTile), 0x405060, 139, 177, 179, 227) > 200); // 0.jpg

		assertTrue(count(paint(tile(1, 0x1D, 0x1FFC, null)), 0xF8F8F8, 0, 0, 192, 240) > 20000);
		Tile placeholder = tile(1, 0x30, 0x1FFC, null);
		waitFor("its value", () -> texts(placeholder).containsAll(Arrays.asList("<unknown>", "3000 rpm")));
		onEdt(placeholder::onDeselect);
		assertNull(PanelDriver.dialog());
	}

	/* helpers */

	/**
	 * A tile built as the Device builds one from its layout (layout 1 parameter, 2 graphic, 3
	 * device, 5 login, 6 units), at the place of page 0's first tile, and activated.
	 */
	private Tile tile(int layout, int renderer, int address, byte[] labels) throws Exception {
		DeviceParameter p = address == 0 ? null : device.getParameter(address);
		Tile t = Tile.createTile(device, layout, 0, 8, 7, renderer, p, 0, 0, 0, null, labels);
		onEdt(t::activate);
		return t;
	}

	private void write(int address, int value) throws Exception {
		device.getParameter(address).setPendingValue(value);
		waitFor("the written value", () -> value(address) == value);
	}

	/** The value as the controller reports it to a listening tile. */
	private double value(int address) {
		return device.getParameter(address).getCachedValue();
	}

	private static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}

	private static int centre(Tile t) {
		return paint(t).getRGB(96, 120) & 0xFFFFFF;
	}

	/** The colour of the outer ring of a lamp. */
	private static int ring(Tile t) {
		return paint(t).getRGB(96, 65) & 0xFFFFFF;
	}

	private static int count(BufferedImage image, int rgb, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
		return n;
	}

	/** Pixels within 24 of the colour in each channel (pictures are JPEG). */
	private static int near(BufferedImage image, int rgb, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++) {
				int c = image.getRGB(x, y), d = 0;
				for (int s = 0; s < 24; s += 8)
					d = Math.max(d, Math.abs((c >> s & 255) - (rgb >> s & 255)));
				if (d < 24) n++;
			}
		return n;
	}
}
