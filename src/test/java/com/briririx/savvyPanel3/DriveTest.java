package com.briririx.savvyPanel3;

import static com.briririx.savvyPanel3.PanelDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Controller;

/** Stand-in drives (product code 0x1200, 127.0.0.130-133): identified by family and model; the commissioning icon. */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
	private static Controller[] drives;

	@Before
	public void standIns() throws Exception {
		if (drives != null) return;
		drives = new Controller[] { new Controller("127.0.0.130", "Drives", "", "", 0x1200).drive(12, 8768, 0),
				new Controller("127.0.0.131", "Drives", "", "", 0x1200).drive(7, 75, 400, 0x2200),
				new Controller("127.0.0.132", "Drives", "", "", 0x1200).drive(12, 1234, 0),
				new Controller("127.0.0.133", "Line PL", "", "", 0x1200).drive(3, 200, 1, 5) };
		prepare();
		r0.u_2.j("DISCOVERY_LIST", "127.0.0.130 127.0.0.131 127.0.0.132 127.0.0.133");
		start();
		waitFor("the drives' pages", () -> Discoverer.getFoundDevices().size() == 4
				&& Discoverer.getFoundDevices().stream().allMatch(d -> d.getPageTiles(256).size() > 0));
	}

	@AfterClass
	public static void stopStandIns() {
		for (Controller c : drives) c.close();
	}

	/** Each drive is named by its family and model where its serial showed; a model no table holds keeps the serial. */
	@Test
	public void drivesAreNamedByFamilyAndModel() throws Exception {
		ui.Screen.getInstance().setDisplaySize(1280, 1600);
		onEdt(MenuScreen::showDeviceDirectory);
		assertEquals("[127.0.0.130     P2-Series ODP-2-22075-1KF42, 127.0.0.131     Optidrive Plus ODP-24075-IN, "
				+ "127.0.0.132     0-4-bb-00-20-00, 127.0.0.133     PL-Series 29]", new TreeSet<>(lines(form(), new ArrayList<>())).toString());
		onEdt(() -> ((f1.s_2) form()).u8());

		Device p2 = drive("127.0.0.130");
		onEdt(() -> SavvyPanel.openDevice(p2));
		waitFor("the device page's title", () -> shows("P2-Series ODP-2-22075-1KF42"));
		Tile deviceTile = Tile.createTile(p2, 3, 0, 8, 7, 24, null, 0, 0, 0, null, null);
		onEdt(deviceTile::activate);
		assertTrue(texts(deviceTile).contains("P2-Series ODP-2-22075-1KF42"));
	}

	/**
	 * A PL-Series drive's page 13 shows the commissioning icon: the warning while parameter
	 * 50 is 0 and its tap sets the defaults, the check once it is 1. Its boot mode formats its values.
	 */
	@Test
	public void theCommissioningIconWarnsUntilParameter50IsSet() throws Exception {
		Device pl = drive("127.0.0.133");
		assertEquals(1, new ParameterFormat.ArmatureCurrentFormat().getScale(pl.getParameter(50)), 0); // boot mode 5
		onEdt(() -> {
			SavvyPanel.showSystem("Line PL");
			SavvyPanel.navigate(13);
		});
		waitFor("the icon", () -> SavvyPanel.getVisibleTiles().size() == 1 && SavvyPanel.getVisibleTiles().get(0) instanceof ToggleIcon);
		Tile icon = SavvyPanel.getVisibleTiles().get(0);
		waitFor("the warning", () -> (paint(icon).getRGB(56, 120) & 0xFFFFFF) == 0xED8817 && texts(icon).contains("0"));
		tapTile(icon);
		for (int[] k : DiscoveryProxy.PARAM_DEFAULTS)
			assertEquals(k[1], pl.getParameter(k[0]).getCachedValue(), 0);

		pl.getParameter(50).setPendingValue(1);
		waitFor("the check", () -> (paint(icon).getRGB(56, 120) & 0xFFFFFF) == 0x17C508);
	}

	/** A drive's speed, a table line of type ODP2speed, is divided by 60 for up to 100 poles and shows its unit only when asked for. */
	@Test
	public void aDrivesSpeedShowsItsUnitOnlyWhenAskedFor() throws Exception {
		DeviceParameter speed = ValueRulesTest.register(drive("127.0.0.130"), 200, "ODP2speed", "", "1", "#0", "rpm", "Speed", "INT16");
		assertEquals("25 rpm", speed.formatValue(1500, true, true));
		assertEquals("25", speed.formatValue(1500, true, false));
	}

	private static Device drive(String address) throws Exception {
		int ip = EthernetComms.parseIp(address);
		return Discoverer.getFoundDevices().stream().filter(d -> d.address() == ip).findFirst().get();
	}

}
