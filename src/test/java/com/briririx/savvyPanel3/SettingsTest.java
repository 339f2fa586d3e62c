/*
 * Drives the settings menus as a user would, through PanelDriver: components are found by their
 * text and tapped at their screen centre, text is put into fields on the event thread, and results
 * are checked in the stored settings (r0.u_2) and in SavvyPanel's state. Every test shares one
 * running app, because PanelDriver.start starts it only once per JVM. Each test therefore depends
 * on @After and on its own closing steps to leave page 0 of the simulated controller on screen.
 * Tests that change discovery, passwords or the initial page then call rediscovered, so that a
 * late registration cannot meet the next change.
 */
package com.briririx.savvyPanel3;

import static com.briririx.savvyPanel3.PanelDriver.all;
import static com.briririx.savvyPanel3.PanelDriver.find;
import static com.briririx.savvyPanel3.PanelDriver.form;
import static com.briririx.savvyPanel3.PanelDriver.onEdt;
import static com.briririx.savvyPanel3.PanelDriver.shows;
import static com.briririx.savvyPanel3.PanelDriver.tap;
import static com.briririx.savvyPanel3.PanelDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings menus (MenuScreen) as the user reaches them: the toolbar's logo opens the settings
 * menu, a device page's import/export button the settings files; taps on their buttons, check
 * boxes and radio items, text typed into their fields. Each test starts and ends on the main form
 * with the simulated controller's page 0.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Only the first test really starts the app; later ones find PanelDriver.host set, so they see
	 * whatever the previous test left behind.
	 */
	@Before
	public void startOnPageZero() throws Exception {
		PanelDriver.start();
		// menus don't scroll: a taller screen shows the longest whole
		ui.Screen.getInstance().setDisplaySize(1280, 1400);
		// Lets work queued by the resize run before polling starts; waitFor checks every 50 ms and
		// fails after 20 s.
		PanelDriver.idle();
		// Page 0 with exactly ten visible tiles is the simulated controller's first page; tests
		// that move away end by waiting on this same condition.
		waitFor("page 0 of the simulated controller", () -> SavvyPanel.getCurrentPage() == 0
				&& SavvyPanel.getVisibleTiles().size() == 10);
	}

	@After
	public void backToTheMainForm() throws Exception {
		// Runs on the event thread so that forms are closed and pages changed where the UI's own
		// code runs.
		onEdt(() -> {
			while (form() instanceof f1.s_2) {
				((f1.s_2) form()).u8();
			}
			// Device pages are numbered from 256 (openImportExport waits for 256), so a page above
			// 255 means a device page is still open.
			if (SavvyPanel.getCurrentPage() > 255) {
				SavvyPanel.navigateWithPasscode(-4, 0);
			}
		});
	}

	@Test
	public void logoOpensSettingsAndAboutTogglesVersionAndCreditsAndOpensItsLinks() throws Exception {
		openSettings();
		// The ten items of the settings menu, all checked on the one tall screen that @Before
		// sets.
		for (String item : new String[] { "About", "General", "Discovery", "savvyPanel Passwords", "Name Filter",
				"Initial Name & Page", "Home Button Password", "savvyPanel Presence", "Custom Tile Logo", "Console Log" }) {
			assertTrue(item, shows(item));
		}
		tap("About");
		assertTrue(shows("Example Co savvyPanel version 3.59a2"));
		// Matches the exact class f1.f_2 rather than subclasses; the first match in tree order is
		// the image whose taps swap the two texts.
		f1.n_2 image = all(form(), f1.f_2.class).stream().filter(c -> c.getClass() == f1.f_2.class).findFirst().get();
		tapAt(image);
		assertTrue(shows("created by Alex Example"));
		assertFalse(shows("Example Co savvyPanel version 3.59a2"));
		tapAt(image);
		assertTrue(shows("Example Co savvyPanel version 3.59a2"));

		// printedBy captures what the tap writes to System.out, where the platform's request to
		// open a link or dial shows up.
		assertTrue(printedBy("http://vendor.example").contains("execute: http://vendor.example"));
		assertTrue(printedBy("mailto:info@vendor.example").contains("execute: mailto:info@vendor.example"));
		assertTrue(printedBy("1-555-555-0100").contains("dial: 1-555-555-0100"));
		assertTrue(printedBy("+1-555-555-0101").contains("dial: 1-555-555-0101"));

		tap("back");
		assertTrue(shows("Console Log"));
		tap("done");
		assertFalse(form() instanceof MenuScreen);
	}

	@Test
	public void generalSettingsApplyTheirCheckBoxesAndCancelKeepsThem() throws Exception {
		String[] boxes = { "Read-Only", "Show 'not at default', etc.", "Fine Detail Logging", "Do Not Sleep",
				"Shrink to Safe Area" };
		openSettings();
		tap("General");
		// Defaults: only "Show 'not at default', etc." starts checked.
		assertArrayEquals(new boolean[] { false, true, false, false, false }, checked(boxes));
		// Each tap flips one box, so after apply every setting is the opposite of its default.
		for (String box : boxes) {
			tap(box);
		}
		tap("apply");
		assertFalse(form() instanceof MenuScreen);
		assertTrue(SavvyPanel.isReadOnly());
		assertFalse(SavvyPanel.isParmStatusShown());
		assertTrue(r0.u_2.f("LOG_FINE", false));
		assertTrue(r0.u_2.f("NO_SLEEP", false));
		assertTrue(r0.u_2.f("SAFE_DISPLAY", false));
		// Read with a default of true, so this passes only if the stored value is false.
		assertFalse(r0.u_2.f("LOG_TO_CLOUD", true));
		assertFalse("the screen saver is off at once", ui.Screen.getInstance().isScreenSaverEnabled());

		openSettings();
		tap("General");
		// Reopening shows the applied values, not the defaults.
		assertArrayEquals(new boolean[] { true, false, true, true, true }, checked(boxes));
		tap("Read-Only");
		// Cancel leaves for the settings menu without storing, so read-only stays on.
		tap("cancel");
		assertTrue(shows("Console Log"));
		assertTrue(SavvyPanel.isReadOnly());

		tap("General");
		// Flipping all five boxes again restores the defaults for the tests that follow.
		for (String box : boxes) {
			tap(box);
		}
		tap("apply");
		assertFalse(SavvyPanel.isReadOnly());
		assertTrue(SavvyPanel.isParmStatusShown());
		assertFalse(r0.u_2.f("LOG_FINE", true));
		assertFalse(r0.u_2.f("NO_SLEEP", true));
		assertFalse(r0.u_2.f("SAFE_DISPLAY", true));
		assertTrue(ui.Screen.getInstance().isScreenSaverEnabled());
	}

	@Test
	public void aDiscoverySetIsAddedAfterItsChecksAndChosen() throws Exception {
		openSettings();
		tap("Discovery");
		// Y6 reads whether a radio item or check box is selected.
		assertTrue(radio("Simulated Demo Devices").Y6());
		assertFalse(radio("Link-Local Devices").Y6());
		// deleting is offered only while custom sets exist
		assertEquals(r0.u_2.d("DISCOVERY_NAMES", "").contains("/"), shows("Delete Discovery Set ..."));
		tap("Add Discovery Set ...");
		// The same field list serves all four adds, because each rejected add keeps this form on
		// screen and only adds its message.
		List<f1.w0_2> fields = fields();
		addSet(fields, "Line/2", "127.0.0.201");
		assertTrue(shows("name cannot contain a /"));
		addSet(fields, "Line 2", "127.0.0.201 127.0.0");
		assertTrue(shows("invalid IP address: 127.0.0"));
		addSet(fields, "Line 2", " ");
		assertTrue(shows("IP addresses must not be empty"));
		// None of the three rejected adds stored anything under the set's key.
		assertNull(r0.u_2.d("DISCOVERY_SET_Line 2", null));
		addSet(fields, "Line 2", "127.0.0.201 127.0.0.202");
		// A valid add restarts discovery; rediscovered waits for the devices and then for the
		// queued registration event.
		PanelDriver.rediscovered();
		assertEquals("127.0.0.201 127.0.0.202", r0.u_2.d("DISCOVERY_SET_Line 2", null));
		assertTrue(r0.u_2.d("DISCOVERY_NAMES", "").contains("/Line 2"));

		// back on the Discovery screen, the new set is listed; its name is now taken
		tap("Add Discovery Set ...");
		// Fields are read again because this is a new add screen.
		addSet(fields(), "Line 2", "127.0.0.203");
		assertTrue(shows("name must be unique"));
		tap("cancel");
		tap("Line 2");
		tap("apply");
		assertEquals("127.0.0.201 127.0.0.202", r0.u_2.d("DISCOVERY_LIST", null));
		// Checked at once after apply, before any device at the new addresses can be found.
		assertTrue("discovery starts over with the new set", Discoverer.getFoundDevices().isEmpty());

		openSettings();
		tap("Discovery");
		assertTrue(radio("Line 2").Y6());
		tap("Simulated Demo Devices");
		tap("apply");
		// Choosing the simulated set again stores its single address and brings page 0 back for
		// the later tests.
		assertEquals("0.0.0.0", r0.u_2.d("DISCOVERY_LIST", null));
		waitFor("the simulated controller again", () -> SavvyPanel.getCurrentPage() == 0
				&& SavvyPanel.getVisibleTiles().size() == 10);
	}

	@Test
	public void aDiscoverySetIsPastedFromTheClipboardAndDeleted() throws Exception {
		// The clipboard holds a set as "name/addresses", which the paste item splits into the two
		// fields.
		f1.t_2.e0().v("Line 3/127.0.0.201 127.0.0.203");
		openSettings();
		tap("Discovery");
		tap("Add Discovery Set ...");
		tap("Paste Discovery Set");
		assertEquals("Line 3", fields().get(0).w6());
		assertEquals("127.0.0.201 127.0.0.203", fields().get(1).w6());
		tap("add");
		PanelDriver.rediscovered();
		assertEquals("127.0.0.201 127.0.0.203", r0.u_2.d("DISCOVERY_SET_Line 3", null));
		assertTrue(shows("Line 3"));
		// An added set is listed, but it is not chosen.
		assertFalse(radio("Line 3").Y6());

		// a set of that name exists now, and a clipboard without a valid set offers nothing
		for (String clip : new String[] { "Line 3/127.0.0.204", "Line 4/127.0.0.x", "Line 4 127.0.0.204" }) {
			f1.t_2.e0().v(clip);
			tap("Add Discovery Set ...");
			assertFalse(clip, shows("Paste Discovery Set"));
			tap("cancel");
		}

		tap("Delete Discovery Set ...");
		tap("delete Line 3");
		assertTrue(shows("Simulated Demo Devices"));
		assertFalse(shows("Line 3"));
		// Deleting removes both the set's own key and its name from DISCOVERY_NAMES.
		assertNull(r0.u_2.d("DISCOVERY_SET_Line 3", null));
		assertFalse(r0.u_2.d("DISCOVERY_NAMES", "").contains("Line 3"));
		tap("cancel");
		assertTrue(shows("Console Log"));
	}

	@Test
	public void systemPasswordsAreAddedWhenConfirmedAndCleared() throws Exception {
		openSettings();
		tap("savvyPanel Passwords");
		assertTrue(shows("No Passwords"));
		tap("Add Password");
		setText(fields().get(0), "abc");
		setText(fields().get(1), "abd");
		tap("add");
		assertTrue("a wrong confirmation keeps the screen open", shows("Confirm"));
		// The mismatched confirmation stored nothing.
		assertEquals("", r0.u_2.d("SYSTEM_PASSWORDS", ""));
		setText(fields().get(1), "abc");
		tap("add");
		PanelDriver.rediscovered();
		assertTrue(shows("1 Password"));
		// Each stored password is preceded by a newline, so a single "abc" is stored as "\nabc".
		assertEquals("\nabc", r0.u_2.d("SYSTEM_PASSWORDS", ""));
		tap("Add Password");
		setText(fields().get(0), "xyz");
		setText(fields().get(1), "xyz");
		tap("add");
		PanelDriver.rediscovered();
		assertTrue(shows("2 Passwords"));
		tap("Clear");
		PanelDriver.rediscovered();
		assertTrue(shows("No Passwords"));
		// Clear stores an empty string rather than removing the key, since it is read here with a
		// null default.
		assertEquals("", r0.u_2.d("SYSTEM_PASSWORDS", null));
		tap("back");
		assertTrue(shows("Console Log"));
	}

	@Test
	public void theNameFilterKeepsOtherSystemsOut() throws Exception {
		openSettings();
		tap("Name Filter");
		tap("Enable");
		setText(fields().get(0), "Other Panel");
		tap("apply");
		assertEquals("Other Panel", r0.u_2.d("NAME_FILTER", null));
		// the directory starts over, and the simulated controller's name doesn't match
		Thread.sleep(3000);
		assertTrue(Discoverer.getFoundDevices().isEmpty());

		openSettings();
		tap("Name Filter");
		assertEquals("Other Panel", fields().get(0).w6());
		tap("Enable");
		// Unchecking Enable also empties the field.
		assertEquals("", fields().get(0).w6());
		tap("apply");
		// Applying while disabled removes the setting.
		assertNull(r0.u_2.d("NAME_FILTER", null));
		waitFor("the simulated controller again", () -> SavvyPanel.getCurrentPage() == 0
				&& SavvyPanel.getVisibleTiles().size() == 10);
	}

	@Test
	public void initialNameAndPageAreCheckedStoredAndOpened() throws Exception {
		openSettings();
		tap("Initial Name & Page");
		tap("Enable");
		setText(fields().get(0), "Line A");
		setText(fields().get(1), "256");
		tap("apply");
		// Page 256 is rejected and the screen stays open; 7 is accepted below.
		assertTrue("a page above 255 keeps the screen open", shows("Page Number"));
		assertFalse(r0.u_2.f("INITIAL_STATE_ENABLE", false));
		setText(fields().get(1), "7");
		tap("apply");
		PanelDriver.rediscovered();
		assertTrue(shows("Console Log"));
		assertTrue(r0.u_2.f("INITIAL_STATE_ENABLE", false));
		assertEquals("Line A", r0.u_2.d("INITIAL_SYSTEM_NAME", null));
		assertEquals(7, r0.u_2.c("INITIAL_PAGE", 0));
		// Applying also switches the app to the stored name and page at once.
		assertEquals("Line A", SavvyPanel.getCurrentSystemName());
		assertEquals(7, SavvyPanel.getCurrentPage());

		tap("Initial Name & Page");
		tap("Enable");
		tap("apply");
		PanelDriver.rediscovered();
		assertFalse(r0.u_2.f("INITIAL_STATE_ENABLE", true));
		assertEquals("", r0.u_2.d("INITIAL_SYSTEM_NAME", null));
		// Disabling resets the name to empty and the page to 0.
		assertEquals(0, r0.u_2.c("INITIAL_PAGE", -1));
		tap("done");
		waitFor("the simulated controller again", () -> SavvyPanel.getCurrentPage() == 0
				&& SavvyPanel.getVisibleTiles().size() == 10);
	}

	@Test
	public void homePasswordAndPresenceTagAreCheckedAndStored() throws Exception {
		openSettings();
		tap("Home Button Password");
		tap("Enable");
		// 65536 is rejected and 4321 accepted.
		setText(fields().get(0), "65536");
		tap("apply");
		assertTrue(shows("Home Password"));
		assertFalse(r0.u_2.f("HOME_PASSWORD_ENABLE", false));
		setText(fields().get(0), "4321");
		tap("apply");
		assertTrue(shows("Console Log"));
		assertTrue(SavvyPanel.isHomePasswordEnabled());
		assertEquals(4321, r0.u_2.c("HOME_PASSWORD", 0));

		// presence frames go to this machine
		r0.u_2.j("LINK_LOCAL_ADDRESS", "127.0.0.201");
		tap("savvyPanel Presence");
		tap("Enable");
		// A non-numeric tag is rejected and keeps the screen open.
		setText(fields().get(0), "x");
		tap("apply");
		assertTrue(shows("Presence Tag"));
		setText(fields().get(0), "42");
		tap("apply");
		assertTrue(SavvyPanel.isPresenceEnabled());
		assertEquals(42, SavvyPanel.getPresenceTag());
		tap("savvyPanel Presence");
		assertEquals("42", fields().get(0).w6());
		tap("Enable");
		tap("apply");
		assertFalse(SavvyPanel.isPresenceEnabled());
		// Disabling presence also resets the tag to 0.
		assertEquals(0, SavvyPanel.getPresenceTag());
		tap("done");

		// the logo now asks for the home password instead of opening the settings
		tapAt(toolbar().N6(0));
		assertFalse(form() instanceof MenuScreen);
		// Closes the dialog that the logo opened, then resets the password settings in storage so
		// later tests can reach the settings through the logo.
		onEdt(() -> PanelDriver.tilePanel().setDialog(null));
		r0.u_2.k("HOME_PASSWORD_ENABLE", false);
		r0.u_2.h("HOME_PASSWORD", 0);
	}

	@Test
	public void aLogoPickedFromTheGalleryIsShrunkRotatedAndCleared() throws Exception {
		// A 400 x 200 all-red PNG; the GALLERY_FILE property below makes "Pick New Logo" receive
		// this file.
		File png = File.createTempFile("logo", ".png");
		png.deleteOnExit();
		BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 400, 200);
		g.dispose();
		ImageIO.write(img, "png", png);
		ui.Screen.getInstance().setProperty(f1.t_2.GALLERY_FILE, png.getPath());

		openSettings();
		tap("Custom Tile Logo");
		// Counts pure red pixels on the whole screen; none are expected before a logo is picked.
		assertEquals(0, redPixels());
		tap("Pick New Logo");
		PanelDriver.idle();
		BufferedImage logo = SavvyPanel.getCustomLogo().awt();
		// 400 x 200 shrinks to 360 x 180, a factor of 0.9 on both sides, so the aspect ratio is
		// kept.
		assertEquals(360, logo.getWidth());
		assertEquals(180, logo.getHeight());
		assertTrue("the screen shows the new logo", redPixels() > 0);
		tap("Rotate Logo");
		logo = SavvyPanel.getCustomLogo().awt();
		// Rotating swaps width and height: 360 x 180 becomes 180 x 360.
		assertEquals(180, logo.getWidth());
		assertEquals(360, logo.getHeight());
		tap("Clear Logo");
		assertNull(SavvyPanel.getCustomLogo());
		assertEquals(0, redPixels());
		tap("done");
		// Cleared so that no later pick finds this file.
		ui.Screen.getInstance().setProperty(f1.t_2.GALLERY_FILE, null);
	}

	@Test
	public void settingsAreExportedToAFileOverwrittenAndImported() throws Exception {
		Device device = openImportExport();
		// 0x1FFC is 8188, the key that shows in the exported text as "8188 = ...".
		DeviceParameter setSpeed = device.getParameter(0x1FFC);
		setValue(setSpeed, 2500);
		r0.v_2.g().c(SavvyPanel.prefixedKey("saved"));
		tap("Export to File");
		setText(fields().get(0), "saved");
		tap("export");
		// Export finishes later; String.valueOf turns a null result (no file yet) into text, so
		// the check simply fails until the file exists.
		waitFor("the exported file", () -> String.valueOf(SavvyPanel.readExportFileAsString("saved")).contains("8188 = 2500.0"));

		setValue(setSpeed, 3000);
		// On a device page the toolbar's second component opens the import/export menu, as in
		// openImportExport.
		tapAt(toolbar().N6(1));
		tap("Export to File");
		setText(fields().get(0), "saved");
		tap("export");
		assertTrue(shows("saved exists.  Overwrite?"));
		tap("overwrite");
		waitFor("the file overwritten", () -> String.valueOf(SavvyPanel.readExportFileAsString("saved")).contains("8188 = 3000.0"));

		setValue(setSpeed, 700);
		tapAt(toolbar().N6(1));
		tap("Import from File");
		tap("saved");
		tap("import");
		// The import brings back 3000 from the file, replacing 700.
		waitFor("the imported set speed", () -> setSpeed.getCachedValue() == 3000);
		// Waits until no f1.s_2 form remains on screen before the next test begins.
		waitFor("the import to finish", () -> !(form() instanceof f1.s_2));
	}

	@Test
	public void theClipboardIsPastedToAFileThatIsSharedAndDeleted() throws Exception {
		f1.t_2.e0().v("no settings here");
		openImportExport();
		// A clipboard with no setting lines does not offer "Paste to File".
		assertFalse(shows("Paste to File"));
		tap("cancel");

		f1.t_2.e0().v("8188 = 1500\njunk\n8189 = 9000\n");
		tapAt(toolbar().N6(1));
		tap("Paste to File");
		setText(fields().get(0), "pasted");
		tap("paste");
		PanelDriver.idle();
		// Only "number = value" lines are kept, with values written as decimals; "junk" is
		// dropped.
		assertEquals("8188 = 1500.0\n8189 = 9000.0\n", SavvyPanel.readExportFileAsString("pasted"));

		tapAt(toolbar().N6(1));
		tap("Share File");
		// Tapping "Share File" alone prints nothing; sharing happens only once a file is tapped.
		assertFalse("nothing to share before a file is chosen", printedBy("share").contains("share:"));
		tap("pasted");
		assertTrue(printedBy("share").contains("share: 8188 = 1500.0\n8189 = 9000.0"));
		tap("cancel");

		tapAt(toolbar().N6(1));
		tap("Delete File");
		tap("pasted");
		tap("delete");
		assertFalse(SavvyPanel.fileExists("pasted"));
		assertTrue("the list shows again without it", shows("Delete File") && !shows("pasted"));
		tap("cancel");

		// a file longer than one read of 0xFFFF bytes is read whole
		f1.t_2.e0().v("8188 = 1500\n".repeat(6000) + "8189 = 9000\n");
		tapAt(toolbar().N6(1));
		tap("Paste to File");
		setText(fields().get(0), "long");
		tap("paste");
		PanelDriver.idle();
		assertTrue(SavvyPanel.readExportFileAsString("long").endsWith("8189 = 9000.0\n"));
	}

	@Test
	public void theConsoleLogShowsEachLineAndCopiesThemAll() throws Exception {
		SavvyPanel.logInfo("console log test");
		openSettings();
		tap("Console Log");
		int lines = SavvyPanel.getLogLines().length;
		// The console screen holds one wrapped-text line for each log line.
		assertEquals(lines, all(form(), j0.i_2.class).size());
		tap("copy");
		assertTrue(String.valueOf(f1.t_2.e0().h0()).contains(" INFO: console log test\n"));
		tap("back");
		assertTrue(shows("Console Log"));
	}

	@Test
	public void theLogKeepsLevelsTimesAndItsLast200Lines() throws Exception {
		r0.u_2.k("LOG_FINE", false);
		// logFine checks LOG_FINE at the time of the call, so only "fine shown" is logged.
		SavvyPanel.logFine("fine hidden");
		r0.u_2.k("LOG_FINE", true);
		SavvyPanel.logFine("fine shown");
		r0.u_2.k("LOG_FINE", false);
		SavvyPanel.logWarning("a warning");
		SavvyPanel.logError("Source", "doing", new Exception("broke"));
		String text = SavvyPanel.getLogText();
		assertFalse(text.contains("fine hidden"));
		// Date, time with milliseconds, then a space; together with the space before each level
		// this gives two spaces, and "ERR:" is followed by two more.
		String stamp = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} ";
		assertTrue(text.matches("(?s).*" + stamp + " FINE: fine shown\n" + stamp + " WARN: a warning\n"
				+ stamp + " ERR:  Source; doing; broke\n"));

		for (int i = 0; i < 250; i++) {
			SavvyPanel.logInfo("line " + i);
		}
		String[] lines = SavvyPanel.getLogLines();
		assertEquals(200, lines.length);
		assertTrue(lines[0].endsWith(" INFO: line 50"));
		assertTrue(lines[199].endsWith(" INFO: line 249"));
	}

	/* the user's moves */

	private static void openSettings() throws Exception {
		// The toolbar's first component is the logo, which opens the settings while no home
		// password is set.
		tapAt(toolbar().N6(0));
		assertTrue(shows("Settings"));
	}

	/** Opens a device page of the simulated controller and its import/export menu. */
	private static Device openImportExport() throws Exception {
		// The first found device is the simulated controller; page 256 is its own page.
		Device device = Discoverer.getFoundDevices().get(0);
		onEdt(() -> SavvyPanel.openDevice(device));
		waitFor("the device's own page", () -> SavvyPanel.getCurrentPage() == 256);
		tapAt(toolbar().N6(1));
		assertTrue(shows("Import/Export"));
		return device;
	}

	private static void setValue(DeviceParameter p, double value) throws Exception {
		p.setPendingValue(value);
		// Exact == on doubles works here because the values compared are whole numbers.
		waitFor("the value " + value, () -> p.getCachedValue() == value);
	}

	private static void addSet(List<f1.w0_2> fields, String name, String addresses) throws Exception {
		setText(fields.get(0), name);
		setText(fields.get(1), addresses);
		tap("add");
	}

	private static void setText(f1.w0_2 field, String text) throws Exception {
		onEdt(() -> field.h7(text));
	}

	private static void tapAt(f1.n_2 c) throws Exception {
		int[] at = PanelDriver.centre(c);
		tap(at[0], at[1]);
	}

	/** Whatever the phone's apps were asked for (the Display stand-in prints it) during a tap. */
	private static String printedBy(String text) throws Exception {
		// System.out is swapped only around this one tap, so the result holds nothing printed
		// before or after it.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The tap runs inside try so that System.out is restored even when the tap fails.
			tap(text);
		} finally {
			System.setOut(out);
		}
		return printed.toString().trim();
	}

	/* what the screen holds */

	private static Toolbar toolbar() {
		return all(form(), Toolbar.class).get(0);
	}

	private static f1.o0_2 radio(String text) {
		return (f1.o0_2) find(text);
	}

	private static boolean[] checked(String... boxes) {
		boolean[] b = new boolean[boxes.length];
		for (int i = 0; i < boxes.length; i++) {
			// Each box is found by its label text; a missing one fails in find.
			b[i] = ((f1.k_2) find(boxes[i])).Y6();
		}
		return b;
	}

	/** The text fields of the current form, top to bottom. */
	private static List<f1.w0_2> fields() {
		List<f1.w0_2> fields = new ArrayList<>();
		// Uses the order from PanelDriver.all, which walks the component tree in the order
		// components stand, top to bottom on these menus.
		for (f1.w0_2 c : all(form(), f1.w0_2.class)) {
			fields.add(c);
		}
		return fields;
	}

	private static int redPixels() {
		BufferedImage screen = ui.Screen.getInstance().getScreenImage();
		int n = 0;
		for (int y = 0; y < screen.getHeight(); y++) {
			for (int x = 0; x < screen.getWidth(); x++) {
				// The alpha byte is masked off so that only pixels of pure red count.
				if ((screen.getRGB(x, y) & 0xFFFFFF) == 0xFF0000) {
					n++;
				}
			}
		}
		return n;
	}
}
