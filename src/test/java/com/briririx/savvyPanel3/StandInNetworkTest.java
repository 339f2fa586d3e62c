package com.briririx.savvyPanel3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Controller;
import standin.DemoListServer;

/**
 * The app as its host starts it, against the stand-in controllers and demo-list server on this
 * machine, with the settings that point the fixed addresses there.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInNetworkTest {
    private static final String[] KEYS = { "DISCOVERY_LIST", "DEMO_LIST_URL", "DEMO_DISCOVERY_LIST",
            "LINK_LOCAL_ADDRESS", "PRESENCE_ENABLE", "PRESENCE_TAG" };

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Controller systemB, systemC;
    private DemoListServer demoList;
    private ActivityController<SavvyPanelStub> host;

    @Before
    public void standIns() throws Exception {
        System.setProperty(r0.j_2.HOME_PROPERTY, home.getRoot().getPath());
        systemB = new Controller("127.0.0.2", "System B", "Drive B", "", 0x2111);
        systemC = new Controller("127.0.0.3", "System C", "Drive C", "", 0x1200);
        // Nothing listens on port 1: the demo-list update at start fails at once, and never
        // reaches the vendor.
        r0.u_2.j("DEMO_LIST_URL", "http://127.0.0.1:1/");
    }

    @After
    public void stop() {
        if (host != null) host.pause().stop().destroy();
        systemB.close();
        systemC.close();
        if (demoList != null) demoList.stop();
        for (String key : KEYS) r0.u_2.a(key);
    }

    /** A discovery set holding two stand-ins' addresses: both are found over UDP, and Home shows their systems. */
    @Test
    public void discoveryFindsStandInsAndListsTheirSystems() throws Exception {
        r0.u_2.j("DISCOVERY_LIST", "127.0.0.2 127.0.0.3");
        host = Robolectric.buildActivity(SavvyPanelStub.class).setup();

        ArrayList<String> names = new ArrayList<>();
        waitFor(() -> {
            if (Discoverer.getFoundDevices().size() == 2)
                f1.t_2.e0().m(() -> {
                    if (!SavvyPanel.isSystemListPage()) SavvyPanel.navigate(-2); // Home, up to the system list
                });
            names.clear();
            if (SavvyPanel.isSystemListPage())
                for (Tile t : SavvyPanel.getVisibleTiles())
                    names.add(((SystemTile) t).systemName);
            return names.size() == 2;
        });
        assertEquals("[System B, System C]", names.toString());

        // System B's pages came while the list was shown: its units tile keeps its choice under System B
        Device b = Discoverer.getFoundDevices().stream().filter(d -> d.getSystemName().equals("System B")).findFirst().get();
        waitFor(() -> b.findPageName(1, "System B") != null);
        PanelDriver.onEdt(() -> {
            SavvyPanel.showSystem("System B");
            SavvyPanel.navigate(1);
        });
        waitFor(() -> SavvyPanel.getVisibleTiles().size() == 7);
        PanelDriver.tapTile(SavvyPanel.getVisibleTiles().get(0));
        assertEquals(1, r0.u_2.c("units-System B-°C", 0));
        PanelDriver.onEdt(() -> SavvyPanel.navigate(0)); // the presence test starts on System B's page 0
    }

    /** With the demo-list URL set to the local server, the Internet demo set becomes its addresses. */
    @Test
    public void demoListUpdatesFromTheLocalServer() throws Exception {
        demoList = new DemoListServer(0, "127.0.0.2", "127.0.0.3");
        r0.u_2.j("DEMO_LIST_URL", demoList.url());
        host = Robolectric.buildActivity(SavvyPanelStub.class).setup();

        waitFor(() -> SavvyPanel.getDemoDiscoveryList().equals("127.0.0.2 127.0.0.3"));
    }

    /** On a system page with presence enabled, presence frames reach the link-local address setting. */
    @Test
    public void presenceFramesGoToTheLinkLocalAddress() throws Exception {
        try (DatagramSocket listener = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.4"), Controller.PORT))) {
            listener.setSoTimeout(5000);
            r0.u_2.j("LINK_LOCAL_ADDRESS", "127.0.0.4");
            r0.u_2.k("PRESENCE_ENABLE", true);
            r0.u_2.h("PRESENCE_TAG", 42);
            host = Robolectric.buildActivity(SavvyPanelStub.class).setup();
            f1.t_2.e0().m(() -> SavvyPanel.showSystem("System B"));

            DatagramPacket p = new DatagramPacket(new byte[64], 64);
            listener.receive(p);
            byte[] f = p.getData();
            assertEquals(11, p.getLength());
            assertEquals((byte) 0x80, f[3]);
            assertEquals(7, f[4]);
            assertEquals(42, f[9]);
            assertEquals(0, f[10]);

            // a send that fails on every pass is tried again after the same wait, not at once
            r0.u_2.j("LINK_LOCAL_ADDRESS", "no address");
            Thread.sleep(1000);
            long failures = java.util.Arrays.stream(SavvyPanel.getLogLines()).filter(l -> l.contains("PanelPresence; run")).count();
            assertTrue(failures + " failures in a second", failures > 0 && failures <= 20);
        }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
