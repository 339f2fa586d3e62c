package com.briririx.savvyPanel3;

import static com.briririx.savvyPanel3.PanelDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Controller;

/**
 * The main screen as its user sees it: the simulated controller's page 0 fitted to the
 * view, the toolbar below it, the system list and the ways between pages. The discovery list also
 * names two stand-ins of this class's own, 127.0.0.31 and .32, that answer only while a test runs
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private static final int W = 1280, BAR = 720;
	/** Left edges of the toolbar's buttons on a 1280 wide display. */
	private static final int LOGO = 40, IMEX = 180, ALARM = W - 252, BACK = W - 178, HOME = W - 104;

	@Before
	public void startApp() throws Exception {
		if (host == null) {
			start();
			// the list names this class's stand-ins too; applied as the Discovery settings apply a set
			r0.u_2.j("DISCOVERY_LIST", "0.0.0.0 127.0.0.31 127.0.0.32");
			onEdt(SavvyPanel::invalidatePage);
		}
		waitFor("page 0 of the simulated controller", () -> SavvyPanel.getCurrentPage() == 0 && SavvyPanel.getVisibleTiles().size() == 10);
	}

	/** Back to page 0 of the simulated controller's system, as the app opened it, with no passwords. */
	@After
	public void backHome() throws Exception {
		r0.u_2.k("HOME_PASSWORD_ENABLE", false);
		onEdt(() -> {
			SavvyPanel.navigate(-2);
			if (!SavvyPanel.isSystemListPage()) SavvyPanel.navigate(-2);
			SavvyPanel.showSystem("");
		});
		waitFor("page 0", () -> SavvyPanel.getVisibleTiles().size() == 10);
	}

	/** The page fills the view's width, centred; a tap acts only where it was pressed. */
	@Test
	public void pageIsFittedToTheViewAndATapActsOnTheTileUnderIt() throws Exception {
		TilePanel panel = tilePanel();
		ArrayList<Tile> tiles = SavvyPanel.getVisibleTiles();
		int left = 99, right = 0, top = 99, bottom = 0;
		for (Tile t : tiles) {
			left = Math.min(left, t.column);
			right = Math.max(right, t.column + 1);
			top = Math.min(top, t.row);
			bottom = Math.max(bottom, t.row + 1);
		}
		assertEquals(0, panel.offsetX + left * 192 * panel.scale, 0.5);
		assertEquals(W, panel.offsetX + right * 192 * panel.scale, 0.5);
		float above = panel.offsetY + top * 240 * panel.scale, below = BAR - (panel.offsetY + bottom * 240 * panel.scale);
		assertEquals(above, below, 0.5);
		assertTrue(above > 0);

		Tile dial = tileOn(0x1FFC), motor = tileOn(0x1FF9), start = tileOn(0x1FF7);
		ui.Screen screen = ui.Screen.getInstance();
		// a press on the Start button holds it down; dragged off onto the motor, it lets go, and
		// the release over the motor does nothing
		screen.pointerPressed(x(start), y(start));
		waitFor("Start held", () -> start.parameter.getCachedValue() == 1);
		screen.pointerDragged(x(motor), y(motor));
		waitFor("Start let go", () -> start.parameter.getCachedValue() == 0);
		screen.pointerReleased(x(motor), y(motor));
		idle();
		assertNull(PanelDriver.dialog());
		// pressed on the motor and released over the dial: nothing opens
		screen.pointerPressed(x(motor), y(motor));
		screen.pointerReleased(x(dial), y(dial));
		idle();
		assertNull(PanelDriver.dialog());
		// a tap on the dial opens its value editor
		tapTile(dial);
		assertTrue(PanelDriver.dialog() instanceof DialogPanel.DecimalEntry);
		// a press that comes before a view has its tiles finds none
		TilePanel fresh = onEdt(TilePanel::new);
		onEdt(() -> fresh.onPointerPressed(10, 10));
	}

	/** Logo, title, back, home and import/export, and their locked variants. */
	@Test
	public void toolbarShowsWhatThePageAllows() throws Exception {
		waitFor("page 0's toolbar", () -> shows("Als.dvg") && showsIcon("logo.png", LOGO) && showsIcon("back.png", BACK));
		assertFalse(showsIcon("imex.png", IMEX) || showsIcon("home.png", HOME) || showsIcon("alarm.png", ALARM));

		r0.u_2.k("HOME_PASSWORD_ENABLE", true);
		r0.u_2.h("HOME_PASSWORD", 1234);
		final Device device = Discoverer.getFoundDevices().get(0);
		onEdt(() -> SavvyPanel.openDevice(device));
		waitFor("the device page's toolbar", () -> shows("Simulator") && showsIcon("imex.png", IMEX)
				&& showsIcon("home-locked.png", HOME) && showsIcon("back-locked.png", BACK));
		assertFalse(showsIcon("home.png", HOME) || showsIcon("back.png", BACK));
		tap(IMEX + 32, BAR + 40);
		assertTrue(shows("Export to File"));
		tap("cancel");
		assertFalse(shows("Export to File"));
	}

	/**
	 * A device of the system in alarm shows the blinking alarm button, which opens
	 * the alarms page; the button goes when the alarm does.
	 */
	@Test
	public void alarmButtonBlinksAndOpensTheAlarmsPage() throws Exception {
		try (AlarmPeer peer = new AlarmPeer()) {
			waitFor("the alarm", () -> showsIcon("alarm.png", ALARM));
			waitFor("the alarm to blink", () -> showsIcon("alarm-orange.png", ALARM));
			waitFor("the alarm to blink back", () -> showsIcon("alarm.png", ALARM));
			tap(ALARM + 32, BAR + 40);
			assertEquals(255, SavvyPanel.getCurrentPage());
			waitFor("the title", () -> shows("Alarms"));
			peer.alarm = false;
			waitFor("the alarm to go", () -> !showsIcon("alarm.png", ALARM) && !showsIcon("alarm-orange.png", ALARM));
		}
		onEdt(SavvyPanel::invalidatePage);
		waitFor("the peer to be forgotten", () -> Discoverer.getFoundDevices().size() == 1);
	}

	/**
	 * A single system opens by itself; with a second one the system list shows both, and
	 * a tap opens the one tapped.
	 */
	@Test
	public void systemListOpensTheSystemTapped() throws Exception {
		onEdt(SavvyPanel::invalidatePage); // as when a discovery set is applied
		waitFor("the single system to open by itself", () -> SavvyPanel.getCurrentPage() == 0 && SavvyPanel.getVisibleTiles().size() == 10);
		Controller other = new Controller("127.0.0.31", "Plant B", "Drive B", "", 0x2111);
		try {
			waitFor("the second system", () -> Discoverer.getFoundDevices().size() == 2);
			assertEquals(0, SavvyPanel.getCurrentPage());
			waitFor("home to the system list", () -> showsIcon("home-system.png", HOME));
			tap(HOME + 32, BAR + 40);
			waitFor("the system list", () -> SavvyPanel.isSystemListPage() && shows("Systems") && SavvyPanel.getVisibleTiles().size() == 2);
			SystemTile plantB = (SystemTile) SavvyPanel.getVisibleTiles().get(1);
			assertEquals("Plant B", plantB.systemName);
			tapTile(plantB);
			waitFor("Plant B's page 0", () -> SavvyPanel.getVisibleTiles().size() > 10); // with links to its other pages
			assertEquals("Plant B", SavvyPanel.getCurrentSystemName());
			assertEquals(0, SavvyPanel.getCurrentPage());
			assertEquals(EthernetComms.parseIp("127.0.0.31"), tileOn(0x1FFC).parameter.device.ipAddress);
		} finally {
			other.close();
		}
		onEdt(SavvyPanel::invalidatePage);
		waitFor("Plant B to be forgotten", () -> Discoverer.getFoundDevices().size() == 1 && SavvyPanel.getCurrentPage() == 0);
	}

	/** Link tiles (plain, confirm, passcode), back through the history, home, the device's pages, settings. */
	@Test
	public void linksBackHomeDevicePagesAndSettings() throws Exception {
		Device device = Discoverer.getFoundDevices().get(0);
		Tile plain = Tile.createTile(device, 2, 0, 8, 7, 58, null, 5, 0, 0, null, null);
		Tile confirm = Tile.createTile(device, 2, 5, 8, 7, 58, null, 6, 65535, 0, null, null);
		Tile locked = Tile.createTile(device, 2, 6, 8, 7, 58, null, 7, 4321, 0, null, null);
		onEdt(plain::onDeselect);
		assertEquals(5, SavvyPanel.getCurrentPage());
		waitFor("its title", () -> shows("Page 5"));

		onEdt(confirm::onDeselect);
		keys(DialogPanel.createKeypadContainer(confirm, tilePanel()), 0x25);
		assertEquals(6, SavvyPanel.getCurrentPage());

		onEdt(locked::onDeselect);
		DialogPanel.ButtonContainer keypad = DialogPanel.createKeypadContainer(locked, tilePanel());
		keys(keypad, 0x02, 0x03, 0x25); // 4 1: wrong
		assertEquals(6, SavvyPanel.getCurrentPage());
		keys(keypad, 0x02, 0x23, 0x13, 0x03, 0x25); // 4 3 2 1
		assertEquals(7, SavvyPanel.getCurrentPage());

		tap(BACK + 32, BAR + 40);
		assertEquals(6, SavvyPanel.getCurrentPage());
		tap(BACK + 32, BAR + 40);
		assertEquals(5, SavvyPanel.getCurrentPage());

		// home, behind the home password: a wrong code keeps the page
		r0.u_2.k("HOME_PASSWORD_ENABLE", true);
		r0.u_2.h("HOME_PASSWORD", 1234);
		tap(HOME + 32, BAR + 40);
		DialogPanel.ButtonContainer homeBox = DialogPanel.createHomeButtonContainer(tilePanel());
		keys(homeBox, 0x03, 0x13, 0x25);
		assertEquals(5, SavvyPanel.getCurrentPage());
		keys(homeBox, 0x03, 0x13, 0x23, 0x02, 0x25);
		assertEquals(0, SavvyPanel.getCurrentPage());
		r0.u_2.k("HOME_PASSWORD_ENABLE", false);

		// a device tile opens the device's own pages
		Tile deviceTile = Tile.createTile(device, 3, 0, 8, 7, 0, null, 0, 0, 0, null, null);
		onEdt(deviceTile::onDeselect);
		assertEquals(256, SavvyPanel.getCurrentPage());
		assertEquals(device, SavvyPanel.currentDevice());
		waitFor("the device's own tiles", () -> SavvyPanel.getVisibleTiles().size() == 10 && shows("Simulator"));

		tap(LOGO + 60, BAR + 40);
		assertTrue(shows("Settings"));
		tap("done");
		assertFalse(shows("Settings"));
	}

	/* helpers */

	private static Tile tileOn(int address) {
		for (Tile t : SavvyPanel.getVisibleTiles())
			if (t.parameter != null && t.parameter.address == address) return t;
		throw new AssertionError("no tile for " + address);
	}

	private static int x(Tile t) {
		TilePanel p = tilePanel();
		return (int) (p.offsetX + (t.column * 192 + 96) * p.scale);
	}

	private static int y(Tile t) {
		TilePanel p = tilePanel();
		return (int) (p.offsetY + (t.row * 240 + 120) * p.scale);
	}

	private static final Map<String, Integer> ICON_COLOURS = new HashMap<>();

	/** Whether the toolbar button at x shows the image of that name (each is one solid colour). */
	private static boolean showsIcon(String name, int x) {
		int colour = ICON_COLOURS.computeIfAbsent(name, MainScreenTest::mainColour);
		BufferedImage screen = ui.Screen.getInstance().getScreenImage();
		int n = 0;
		for (int i = x; i < x + 64; i++)
			for (int j = BAR; j < BAR + 80; j++)
				if ((screen.getRGB(i, j) & 0xFFFFFF) == colour) n++;
		return n > 300;
	}

	private static int mainColour(String name) {
		try {
			BufferedImage image = ImageIO.read(MainScreenTest.class.getResource("/" + name));
			HashMap<Integer, Integer> count = new HashMap<>();
			for (int i = 0; i < image.getWidth(); i++)
				for (int j = 0; j < image.getHeight(); j++)
					if (image.getRGB(i, j) >>> 24 == 255) count.merge(image.getRGB(i, j) & 0xFFFFFF, 1, Integer::sum);
			return count.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A controller of another product line at 127.0.0.32: the panel registers it straight after
	 * the probe, in the system with no name, and its status reports an alarm while alarm is set.
	 */
	private static final class AlarmPeer extends Thread implements AutoCloseable {
		private final DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.32", Controller.PORT));
		volatile boolean alarm = true;

		AlarmPeer() throws IOException {
			setDaemon(true);
			start();
		}

		@Override
		public void run() {
			byte[] in = new byte[1500];
			while (!socket.isClosed()) {
				try {
					DatagramPacket p = new DatagramPacket(in, in.length);
					socket.receive(p);
					byte[] reply = in[3] != (byte) 0x82 ? null : in[4] == 0x02 ? new byte[7] : in[4] == 0x38 ? new byte[326] : null;
					if (reply == null) continue;
					System.arraycopy(in, 0, reply, 0, 4);
					reply[4] = (byte) (in[4] + 1);
					if (reply.length == 7) reply[6] = 1; // product code 1
					else reply[7] = (byte) (alarm ? 1 : 0);
					socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
				} catch (IOException e) {
					// closed
				}
			}
		}

		@Override
		public void close() {
			socket.close();
		}
	}
}
