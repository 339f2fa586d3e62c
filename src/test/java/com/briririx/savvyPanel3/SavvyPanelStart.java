package com.briririx.savvyPanel3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric as its Android host does, lets it run for -Dsavvy.seconds
 * (default 10) while its log goes to the console, then pauses, stops and destroys it. The app's
 * own LOG_FINE setting is switched on, so discovery and registration show in the log. It is left
 * out of the default test run: mvn -B test -Dtest=SavvyPanelStart -Dsavvy.seconds=30
 * (-Dsavvy.KEY=VALUE sets a text setting first).
 */
@RunWith(RobolectricTestRunner.class)
public class SavvyPanelStart {
    private String lastShown;

    @Test
    public void run() throws Exception {
        long end = System.currentTimeMillis() + 1000L * Long.getLong("savvy.seconds", 10);
        System.out.println("savvyPanel: starting for " + Long.getLong("savvy.seconds", 10) + " s");
        r0.u_2.k("LOG_FINE", true);
        // The demo list comes from this machine (DemoListServer's port); -Dsavvy.KEY=VALUE sets any
        // other setting, e.g. -Dsavvy.DISCOVERY_LIST="127.0.0.2 127.0.0.3".
        r0.u_2.j("DEMO_LIST_URL", "http://127.0.0.1:8480/tech/demo/demo.discover");
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("savvy.") && !key.equals("savvy.seconds")) {
                r0.u_2.j(key.substring(6), System.getProperty(key));
            }
        }
        ActivityController<SavvyPanelStub> host = Robolectric.buildActivity(SavvyPanelStub.class).setup();
        while (System.currentTimeMillis() < end) {
            showLog();
            Thread.sleep(200);
        }
        host.pause().stop().destroy();
        showLog();
        System.out.println("savvyPanel: stopped");
    }

    /** Prints the log lines that came after the last one printed (the log keeps 200). */
    private void showLog() {
        String[] lines = SavvyPanel.getLogLines();
        int from = 0;
        for (int i = lines.length - 1; i >= 0; i--) {
            if (lines[i] == lastShown) {
                from = i + 1;
                break;
            }
        }
        for (int i = from; i < lines.length; i++) {
            System.out.println(lines[i]);
        }
        if (lines.length > 0) {
            lastShown = lines[lines.length - 1];
        }
    }
}
