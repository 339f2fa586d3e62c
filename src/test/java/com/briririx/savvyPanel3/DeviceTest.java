/*
 * Runs the app under Robolectric against the simulated controller that discovery finds first, at
 * address 0, and checks what a user sees and changes there. Each test starts only once start has
 * seen page 0 with its ten tiles, and stop tears the activity down afterwards. Writes and reads go
 * through the controller's polling, so every check is a waitFor that polls a condition every 100
 * ms for up to 20 s. onEdt hands an action to the event thread and blocks until it has run. value
 * reads the first found device's cached value for an address.
 */
package com.briririx.savvyPanel3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The simulated controller (FrameCodec at 0.0.0.0, the default discovery list) after discovery:
 * its page 0 as the Device builds it from the layout, values polled into the tiles, writes, and
 * settings files.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * Built in start and kept so that stop can pause, stop and destroy the same activity.
     */
    private ActivityController<SavvyPanelStub> host;

    @Before
    public void start() throws Exception {
        PanelDriver.prepare();
        host = Robolectric.buildActivity(SavvyPanelStub.class).setup();
        // The page number alone is set before the layout is built; the ten tiles show that page
        // 0's layout is in place.
        waitFor("page 0 with its tiles", () -> SavvyPanel.getCurrentPage() == 0 && SavvyPanel.getVisibleTiles().size() == 10);
    }

    @After
    public void stop() {
        host.pause().stop().destroy();
    }

    @Test
    public void pageZeroShowsLiveValuesAndButtonsWriteToTheController() throws Exception {
        // tileOn fails the test with an AssertionError when no visible tile carries the address.
        Tile start = tileOn(0x1FF7), stop = tileOn(0x1FF8), dial = tileOn(0x1FFC), motor = tileOn(0x1FF9);
        assertTrue(start instanceof PushButton && stop instanceof PushButton);
        assertTrue(dial instanceof MirroredDialGauge);
        assertTrue(motor instanceof GroupTile);
        assertEquals("Start", start.parameter.getName());
        assertEquals("Status", motor.parameter.getName());
        // the dial's limits and needle come from the set speed's function block
        assertEquals(240, dial.parameter.getGroup());
        assertEquals(0, dial.parameter.getFlags());
        // The maximum reaches the tile only after a poll, so it is waited for rather than
        // asserted.
        waitFor("the maximum speed", () -> ((ParameterTile) dial).getMaximum() == 10000);

        // Stopping first gives a known starting state, with the speed at 0, before start is
        // pressed.
        press(stop);
        waitFor("the motor to stop", () -> value(0x1FFF) == 0 && "Stopped".equals(text(motor.parameter)));
        press(start);
        waitFor("the motor to run", () -> "Running".equals(text(motor.parameter)));
        // The speed ramps up over several polls, so only a lower bound is awaited here, not an
        // exact value.
        waitFor("the speed to ramp", () -> value(0x1FFF) >= 500);

        ((ParameterTile) dial).setValue(1234);
        // The cache changes only when the controller reports the new value back, so this proves
        // the write arrived.
        waitFor("the set speed read back from the controller", () -> value(0x1FFC) == 1234);
        waitFor("the speed to settle", () -> value(0x1FFF) == 1234);
        press(stop);
        waitFor("the motor to stop", () -> "Stopped".equals(text(motor.parameter)));
    }

    @Test
    public void exportedSettingsComeBackOnImport() throws Exception {
        final Device device = Discoverer.getFoundDevices().get(0);
        onEdt(() -> SavvyPanel.openDevice(device));
        waitFor("the device's own page", () -> SavvyPanel.getCurrentPage() == 256 && SavvyPanel.getVisibleTiles().size() == 10);
        DeviceParameter setSpeed = device.getParameter(0x1FFC);
        // The file is exported only after 2500 has been read back, so it holds the written value
        // and not the older one.
        setSpeed.setPendingValue(2500);
        waitFor("the set speed", () -> value(0x1FFC) == 2500);

        r0.v_2.g().c(SavvyPanel.prefixedKey("exported"));
        device.exportSettings("exported");
        // The file exists before it is complete; waiting for three parsed entries rules out
        // reading a partial file.
        waitFor("the settings file", () -> SavvyPanel.fileExists("exported")
                && ParameterEntry.parseList(String.valueOf(SavvyPanel.readExportFileAsString("exported"))).size() == 3);
        ArrayList<ParameterEntry> entries = SavvyPanel.parseExportFile("exported");
        assertEquals(0x1FFC, entries.get(0).key);
        assertEquals(2500, entries.get(0).value, 0);
        assertEquals(10000, entries.get(1).value, 0);

        // A different value is written first, so the import can only pass by restoring 2500.
        setSpeed.setPendingValue(700);
        waitFor("the changed set speed", () -> value(0x1FFC) == 700);
        onEdt(() -> device.importSettings(entries));
        waitFor("the imported set speed", () -> value(0x1FFC) == 2500);
        onEdt(() -> SavvyPanel.navigateWithPasscode(-4, 0));
    }

    @Test
    public void aDeviceThatGoesSilentIsAgedOutWhileTheAnsweringOneStays() throws Exception {
        // a probe reply with a product code outside both ranges registers the device at once;
        // nothing answers at that address afterwards
        Discoverer.updateEntry(EthernetComms.parseIp("127.0.0.9"), new byte[] { 1, 0, 0, (byte) 0x82, 3, 0, 1 });
        // The probe reply registers the second device at once, so two are found at this point.
        assertEquals(2, Discoverer.getFoundDevices().size());
        waitFor("the silent device to age out", () -> Discoverer.getFoundDevices().size() == 1);
        assertEquals(0, Discoverer.getFoundDevices().get(0).address());
    }

    private static Tile tileOn(int address) {
        for (Tile t : SavvyPanel.getVisibleTiles())
            if (t.parameter != null && t.parameter.address == address) return t;
        throw new AssertionError("no tile for " + address);
    }

    private static double value(int address) {
        // This reads the cache, not the controller, so callers poll it with waitFor.
        return Discoverer.getFoundDevices().get(0).getParameter(address).getCachedValue();
    }

    private static String text(DeviceParameter p) {
        // Gives the text the tile shows for the value, such as "Running" or "Stopped".
        return p.formatValue(p.getCachedValue(), true, false);
    }

    /**
     * Press and release as TilePanel passes them to the tile under the finger, held over a few
     * polls (the simulated controller steps once per poll).
     */
    private static void press(Tile t) throws Exception {
        onEdt(t::onSelect);
        // The 600 ms hold spans several polls, so the controller sees the button held down.
        Thread.sleep(600);
        onEdt(t::onDeselect);
    }

    private static void onEdt(Runnable r) throws Exception {
        // A one-element array lets the lambda set the flag, and the array also serves as the
        // monitor.
        final boolean[] done = { false };
        f1.t_2.e0().m(() -> {
            r.run();
            synchronized (done) {
                done[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            // The flag is checked under the lock before waiting, so a notify that came first is
            // not missed. The wait lasts at most 10 s.
            if (!done[0]) done.wait(10000);
        }
        // Fails here when the event thread did not finish within the wait.
        assertTrue("the event thread did not run the action", done[0]);
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before the deadline, so a condition that holds passes even when
        // it comes late.
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
