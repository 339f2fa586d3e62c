package com.briririx.savvyPanel3;

import static com.briririx.savvyPanel3.PanelDriver.form;
import static com.briririx.savvyPanel3.PanelDriver.idle;
import static com.briririx.savvyPanel3.PanelDriver.lines;
import static com.briririx.savvyPanel3.PanelDriver.tap;
import static com.briririx.savvyPanel3.PanelDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Controller;

/**
 * Discovery over UDP with the stand-in controllers as the peers (127.0.0.20-23), the device
 * directory screen, and the app's lifecycle around a running discovery.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
	/** Lines of the device directory of the stand-ins that pass the filter (a 0x1xxx device has no name: its serial shows). */
	private static final String A = "127.0.0.20      Drive A", B = "127.0.0.21      0-4-bb-00-20-00",
			C = "127.0.0.22      Drive C";
	private static Controller[] controllers;

	@Before
	public void start() throws Exception {
		if (controllers == null) {
			controllers = new Controller[] {
					new Controller("127.0.0.20", "Line 1", "Drive A", "", 0x2111),
					new Controller("127.0.0.21", "Line 1", "Drive B", "secret", 0x1200),
					new Controller("127.0.0.22", "Line 1", "Drive C", "later", 0x2111),
					new Controller("127.0.0.23", "Line 2", "Drive D", "", 0x1200) };
		}
		PanelDriver.start();
		ui.Screen.getInstance().setDisplaySize(1280, 1600); // the settings menus show whole
		PanelDriver.onEdt(() -> { // no screen left open by an earlier test
			while (form() instanceof f1.s_2) ((f1.s_2) form()).u8();
		});
	}

	@AfterClass
	public static void closeStandIns() {
		if (controllers != null) for (Controller c : controllers) c.close();
	}

	/**
	 * The set chosen in Settings > Discovery is probed; controllers of both product ranges pass
	 * the system passwords and the name filter, the others don't. A rejected controller's
	 * handshake ages out and its address is probed again: once its password is added, it is found.
	 */
	@Test
	public void theChosenSetIsProbedAndFilteredByPasswordAndName() throws Exception {
		chooseStandIns();
		waitFor("the stand-ins of Line 1", () -> found().containsAll(Arrays.asList("127.0.0.20", "127.0.0.21")));
		Thread.sleep(500); // the others have answered by now
		assertEquals("[127.0.0.20, 127.0.0.21]", found().toString());

		r0.u_2.j("SYSTEM_PASSWORDS", "\nsecret\nlater");
		waitFor("the controller with the added password", () -> found().contains("127.0.0.22"));
		assertEquals("[127.0.0.20, 127.0.0.21, 127.0.0.22]", found().toString());
	}

	/** Settings > Discovery > DeviceDirectory: one line per found device, its address and name or serial. */
	@Test
	public void theDeviceDirectoryShowsOneLinePerFoundDevice() throws Exception {
		chooseStandIns();
		waitFor("the stand-ins of Line 1", () -> found().containsAll(Arrays.asList("127.0.0.20", "127.0.0.21")));
		openSettings();
		tap("Discovery");
		tap("DeviceDirectory");

		TreeSet<String> expected = new TreeSet<>(Arrays.asList(A, B));
		if (found().contains("127.0.0.22")) expected.add(C);
		assertEquals(expected.toString(), new TreeSet<>(lines(form(), new ArrayList<>())).toString());
		tap("back");
		assertTrue(PanelDriver.shows("Stand-ins")); // back on the Discovery screen
		tap("cancel");
		tap("done");
	}

	/**
	 * Pause and resume leave the open screen and the running discovery as they were; stop and
	 * restart start the same app's discovery again, with the main form shown.
	 */
	@Test
	public void pauseKeepsTheScreenAndRestartStartsDiscoveryAgain() throws Exception {
		waitFor("a found device", () -> !Discoverer.getFoundDevices().isEmpty());
		List<Device> before = Discoverer.getFoundDevices();
		SavvyPanel app = SavvyPanelStub.getAppInstance();
		openSettings();
		ui.Page settings = ui.Screen.getInstance().getCurrentForm();

		PanelDriver.host.pause().resume();
		idle();
		assertSame(settings, ui.Screen.getInstance().getCurrentForm());
		assertEquals(before, Discoverer.getFoundDevices());

		PanelDriver.host.stop().restart().resume();
		waitFor("discovery after the restart", () -> !Discoverer.getFoundDevices().isEmpty()
				&& Discoverer.getFoundDevices().stream().noneMatch(before::contains));
		assertSame(app, SavvyPanelStub.getAppInstance());
		assertFalse(form() instanceof f1.s_2);
		for (String line : SavvyPanel.getLogLines()) assertFalse(line, line.contains("already setup"));
	}

	/** Picks the custom discovery set of the stand-ins in Settings > Discovery and applies it. */
	private static void chooseStandIns() throws Exception {
		r0.u_2.j("DISCOVERY_NAMES", "/Stand-ins");
		r0.u_2.j("DISCOVERY_SET_Stand-ins", "127.0.0.20 127.0.0.21 127.0.0.22 127.0.0.23");
		if (r0.u_2.d("SYSTEM_PASSWORDS", null) == null) r0.u_2.j("SYSTEM_PASSWORDS", "\nsecret");
		r0.u_2.j("NAME_FILTER", "Line 1");
		openSettings();
		tap("Discovery");
		tap("Stand-ins");
		tap("apply");
	}

	/** A tap on the toolbar's logo. */
	private static void openSettings() throws Exception {
		f1.n_2 logo = PanelDriver.toolbar().N6(0);
		int[] at = PanelDriver.centre(logo);
		tap(at[0], at[1]);
		assertTrue(PanelDriver.shows("Settings"));
	}


	/** The addresses of the found devices, in order. */
	private static TreeSet<String> found() {
		TreeSet<String> addresses = new TreeSet<>();
		for (Device d : Discoverer.getFoundDevices()) addresses.add(EthernetComms.ipToString(d.address()));
		return addresses;
	}
}
