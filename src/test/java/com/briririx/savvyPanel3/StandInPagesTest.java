package com.briririx.savvyPanel3;

import static com.briririx.savvyPanel3.PanelDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Controller;

/**
 * The stand-in controller's pages as a user reaches them by taps from its page 0 (the app started
 * beside that one controller, 127.0.0.110): a row of links on page 0 leads to pages 1-6, which
 * show every kind of tile; the units, login and device tiles, the links with a passcode or a
 * confirm, and the alarm register each do their job.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInPagesTest {
	private static final String SYSTEM = "Test Plant";
	private static final int BAR = 720, ALARM = 1280 - 252, BACK = 1280 - 178;
	private static Controller controller;

	@Before
	public void startBesideTheStandIn() throws Exception {
		if (controller == null) {
			controller = new Controller("127.0.0.110", SYSTEM, "Drive T", "", 0x2111);
			prepare();
			r0.u_2.j("DISCOVERY_LIST", "127.0.0.110");
			start();
		}
		waitFor("page 0 with its links", () -> SavvyPanel.getCurrentPage() == 0 && find(13, 9) != null);
		// every page has come, so no later one rebuilds the tiles under a tap
		Device device = Discoverer.getFoundDevices().get(0);
		waitFor("the pages", () -> java.util.stream.IntStream.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 255)
				.allMatch(page -> device.findPageName(page, SYSTEM) != null));
		idle();
	}

	@After
	public void backToPageZero() throws Exception {
		onEdt(() -> {
			tilePanel().setDialog(null);
			SavvyPanel.showSystem(SYSTEM);
		});
	}

	/** Each link of page 0 shows its page's name, and the pages hold every kind of tile. */
	@Test
	public void everyKindOfTileIsReachedFromPageZero() throws Exception {
		String[] names = { "Gauges", "Lamps", "Buttons", "Values", "Pictures", "Access" };
		Set<Class<?>> kinds = new HashSet<>();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			Tile link = at(8 + i, 9);
			waitFor("the link's title " + name, () -> texts(link).contains(name));
			open(8 + i, i + 1);
			for (Tile t : SavvyPanel.getVisibleTiles())
				kinds.add(t.getClass());
			tap(BACK + 32, BAR + 40);
			waitFor("page 0", () -> SavvyPanel.getCurrentPage() == 0);
		}
		assertEquals(new HashSet<>(Arrays.asList(UnitsTile.class, MirroredDialGauge.class, DialGauge.class, GaugeTile.class,
				ArrowGauge.class, PTIndicator.class, ToggleGauge.class, ModeScreen.class, PushButton.class, OptionTile.class,
				RangeTile.class, SampleGraph.class, DateTimePanel.class, GroupTile.class, DeviceTile.class, ScreenFrame.class,
				UnknownWidget.class, TileWidget.class, LoginTile.class)), kinds);
	}

	/** A tap on the units tile changes the unit of the system's other tiles, and goes round. */
	@Test
	public void theUnitsTileChangesTheUnitTheOtherTilesShow() throws Exception {
		open(8, 1);
		Tile units = at(0, 0), temperature = at(1, 0), setpoint = at(1, 1);
		waitFor("degrees Celsius", () -> texts(temperature).contains("21 °C") && texts(setpoint).contains("40 °C"));
		tapTile(units);
		waitFor("degrees Fahrenheit", () -> texts(temperature).contains("70 °F") && texts(setpoint).contains("104 °F"));
		assertEquals(1, r0.u_2.c("units-" + SYSTEM + "-°C", 0));
		tapTile(units);
		waitFor("kelvin", () -> texts(temperature).contains("294 K"));
		tapTile(units);
		waitFor("degrees Celsius again", () -> texts(temperature).contains("21 °C"));
	}

	/** Page 5 is fitted to hold its widget tile down to the corner the widget draws at. */
	@Test
	public void thePageHoldsItsWidgetTile() throws Exception {
		open(12, 5);
		TileWidget widget = (TileWidget) at(2, 1);
		TilePanel panel = tilePanel();
		assertTrue(panel.offsetY + (widget.row + widget.rows) * 240 * panel.scale <= BAR + 0.5f);
	}

	/** The login tile opens the login dialog; the user's code opens the user's page. */
	@Test
	public void theLoginTileOpensTheLoginDialog() throws Exception {
		open(13, 6);
		Tile login = at(0, 0);
		tapTile(login);
		assertTrue(PanelDriver.dialog() instanceof DialogPanel.LoginDialog);
		keys(DialogPanel.createKeypadContainer(login, tilePanel()), 0x04, 0x04, 0x04, 0x04, 0x25); // Operator, 1111
		waitFor("the operator's page", () -> SavvyPanel.getCurrentPage() == 9 && shows("Operator"));
		assertTrue(SavvyPanel.getVisibleTiles().get(0) instanceof OptionTile);
	}

	/** The device tile opens the device's page 256, with import/export in the toolbar. */
	@Test
	public void theDeviceTileOpensTheDevicesOwnPage() throws Exception {
		open(12, 5);
		tapTile(at(3, 0));
		assertEquals(256, SavvyPanel.getCurrentPage());
		assertEquals(Discoverer.getFoundDevices().get(0), SavvyPanel.currentDevice());
		waitFor("the device's name", () -> shows("Drive T"));
		tap(180 + 32, BAR + 40);
		assertTrue(shows("Export to File"));
		tap("cancel");
	}

	/** The passcode link opens only with its code, the confirm link only once confirmed. */
	@Test
	public void linksOpenWithTheirPasscodeOrAfterTheConfirmation() throws Exception {
		open(13, 6);
		Tile locked = at(1, 0), confirm = at(2, 0);
		tapTile(locked);
		DialogPanel.ButtonContainer keypad = DialogPanel.createKeypadContainer(locked, tilePanel());
		keys(keypad, 0x03, 0x23, 0x12, 0x02, 0x25); // 1354: wrong
		assertEquals(6, SavvyPanel.getCurrentPage());
		keys(keypad, 0x03, 0x23, 0x12, 0x01, 0x25); // 1357
		assertEquals(7, SavvyPanel.getCurrentPage());
		waitFor("its title", () -> shows("Locked"));

		tap(BACK + 32, BAR + 40);
		assertEquals(6, SavvyPanel.getCurrentPage());
		idle();
		tapTile(confirm);
		keys(DialogPanel.createKeypadContainer(confirm, tilePanel()), 0x35); // cancel
		assertEquals(6, SavvyPanel.getCurrentPage());
		tapTile(confirm);
		keys(DialogPanel.createKeypadContainer(confirm, tilePanel()), 0x25);
		assertEquals(8, SavvyPanel.getCurrentPage());
	}

	/** A parameter tile's lock asks for its code before its editor opens, its check for a confirmation. */
	@Test
	public void lockedAndCheckedParameterTilesEditOnlyAfterTheCodeOrTheConfirmation() throws Exception {
		open(8, 1);
		Tile locked = at(1, 1), checked = at(2, 1);
		tapTile(locked);
		assertTrue(dialog() instanceof DialogPanel.PasscodeDialog);
		keys(DialogPanel.createKeypadContainer(locked, tilePanel()), 0x03, 0x13, 0x23, 0x02, 0x25); // 1234
		assertTrue(dialog() instanceof DialogPanel.SetterBase);
		onEdt(() -> tilePanel().setDialog(null));
		tapTile(checked);
		assertTrue(dialog() instanceof DialogPanel.ConfirmDialog);
		keys(DialogPanel.createKeypadContainer(checked, tilePanel()), 0x25);
		assertTrue(dialog() instanceof DialogPanel.SetterBase);
	}

	/** The alarm register lights the toolbar's alarm, which opens page 255 with its lamp lit. */
	@Test
	public void theAlarmRegisterLightsTheToolbarsAlarmAndItsPage() throws Exception {
		open(9, 2);
		assertFalse(alarmShown());
		tapTile(at(4, 1)); // the alarm toggle
		waitFor("the toolbar's alarm", StandInPagesTest::alarmShown);
		tap(ALARM + 32, BAR + 40);
		assertEquals(255, SavvyPanel.getCurrentPage());
		Tile lamp = at(0, 0);
		assertTrue(lamp instanceof ModeScreen);
		waitFor("the alarm lamp lit", () -> pixel((int) (tilePanel().offsetX + 96 * tilePanel().scale),
				(int) (tilePanel().offsetY + 120 * tilePanel().scale)) == 0xFF1018);
		tapTile(at(1, 0)); // its toggle clears the alarm
		waitFor("the alarm to go", () -> !alarmShown());
	}

	/* helpers */

	/** Taps the link tile at column, row 9 of page 0 and waits for its page. */
	private static void open(int column, int page) throws Exception {
		tapTile(at(column, 9));
		waitFor("page " + page, () -> SavvyPanel.getCurrentPage() == page && !SavvyPanel.getVisibleTiles().isEmpty());
		idle();
	}

	private static Tile find(int column, int row) {
		for (Tile t : SavvyPanel.getVisibleTiles())
			if (t.column == column && t.row == row) return t;
		return null;
	}

	private static Tile at(int column, int row) {
		Tile t = find(column, row);
		assertTrue("no tile at " + column + ", " + row, t != null);
		return t;
	}

	private static int pixel(int x, int y) {
		return ui.Screen.getInstance().getScreenImage().getRGB(x, y) & 0xFFFFFF;
	}

	/** Whether the toolbar's alarm button shows an image (it is blank while no alarm is shown). */
	private static boolean alarmShown() {
		BufferedImage screen = ui.Screen.getInstance().getScreenImage();
		int n = 0;
		for (int x = ALARM; x < ALARM + 64; x++)
			for (int y = BAR; y < BAR + 80; y++)
				if ((screen.getRGB(x, y) & 0xFFFFFF) != 0xF0F0F0) n++;
		return n > 300;
	}

}
