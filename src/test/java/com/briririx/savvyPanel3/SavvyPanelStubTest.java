package com.briririx.savvyPanel3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SavvyPanelStubTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Started as its host starts it, the app probes the default discovery list (0.0.0.0, the
     * simulated controller FrameCodec), registers that device and, as the only system, opens its
     * page 0; stopping empties the directory.
     */
    @Test
    public void startRegistersTheSimulatedControllerAndStopForgetsIt() throws Exception {
        // A fresh app home: default settings, whatever earlier runs stored.
        System.setProperty(r0.j_2.HOME_PROPERTY, home.getRoot().getPath());

        PanelDriver.prepare();
        ActivityController<SavvyPanelStub> host = Robolectric.buildActivity(SavvyPanelStub.class).setup();
        long end = System.currentTimeMillis() + 20000;
        while ((Discoverer.getFoundDevices().isEmpty() || SavvyPanel.getCurrentPage() != 0)
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(1, Discoverer.getFoundDevices().size());
        assertEquals(0, SavvyPanel.getCurrentPage());

        host.pause().stop().destroy();
        assertTrue(Discoverer.getFoundDevices().isEmpty());
    }
}
