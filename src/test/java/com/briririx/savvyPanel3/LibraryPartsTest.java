package com.briririx.savvyPanel3;

import static com.briririx.savvyPanel3.PanelDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.bridge.CallbackRelay;
import app.bridge.NativeCallbackListener;
import app.bridge.NativeLifecycleActivity;
import app.list.ListCellRenderer;
import app.list.SelectableListModel;
import app.push.PushProperties;
import com.codename1.cordova.CordovaNativeStub;
import ui.Screen;

/**
 * The library parts that the app ships for callers outside it (app.bridge, CordovaNativeStub,
 * app.list, app.push). The test is their caller and hands in what they need, in the app as
 * SavvyPanelStub starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private static final String CAMERA = "android.permission.CAMERA";

    @Before
    public void start() throws Exception {
        PanelDriver.start();
    }

    /** A plug-in as its maker writes one: it says what it got. */
    static class Plugin extends NativeLifecycleActivity {
        final List<String> calls = new CopyOnWriteArrayList<>();
        boolean accept = true;

        @Override
        public boolean performRequest(String requestId, c0.a_2 permissions, CallbackRelay relay) {
            calls.add("request " + requestId + (permissions != null && relay != null ? " with a relay" : ""));
            return accept;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            calls.add("permission result " + requestCode);
        }

        @Override
        public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
            calls.add("activity result " + requestCode + " " + resultCode + " " + intent.getStringExtra("picked")
                    + (Screen.getInstance().A0() ? " on the event thread" : ""));
        }
    }

    /** SavvyPanelStub registers CordovaNativeStub; a caller looks the native interface up and calls it. */
    @Test
    public void theCordovaBridgeIsLookedUpThroughTheServiceLocator() {
        NativeCallbackListener bridge = services.ServiceLocator.lookup(NativeCallbackListener.class);
        assertTrue(bridge instanceof CordovaNativeStub);
        assertTrue(bridge.isSupported());
        // no Bluetooth device stands behind the permission checker's store
        assertFalse(((CordovaNativeStub) bridge).execute("initialize", "[]"));
    }

    /**
     * A plug-in reads the activity's permissions, asks for a missing one (the activity then waits
     * for the answer) and hears its own request code back either way.
     */
    @Test
    public void pluginsCheckAndAskForPermissionsOfTheActivity() throws Exception {
        SavvyPanelStub activity = PanelDriver.host.get();
        ShadowActivity shadow = shadowOf((Activity) activity);
        Plugin plugin = new Plugin();
        assertFalse(plugin.isPermissionGranted(CAMERA));

        plugin.checkPermissionOrFail(plugin, 42, CAMERA);
        assertArrayEquals(new String[] { CAMERA }, shadow.getLastRequestedPermission().requestedPermissions);
        assertTrue(activity.isWaitingForPermissionResult());
        // the answer comes back with the activity's resume, which starts nothing again
        PanelDriver.host.pause().resume();
        assertFalse(activity.isWaitingForPermissionResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertTrue(plugin.isPermissionGranted(CAMERA));
        plugin.checkPermissionOrFail(plugin, 43, CAMERA);
        assertFalse(activity.isWaitingForPermissionResult());
        assertEquals(Arrays.asList("permission result 42", "permission result 43"), plugin.calls);
    }

    /** requestAccess hands the id and its parsed permissions to performRequest; failures answer false. */
    @Test
    public void accessRequestsReachThePluginWithARelayForTheirId() {
        Plugin plugin = new Plugin();
        assertTrue(plugin.requestAccess("7", "{\"permissions\":[\"" + CAMERA + "\"]}"));
        plugin.accept = false;
        assertFalse(plugin.requestAccess("8", null));
        assertFalse(plugin.requestAccess("9", "{not json"));
        assertEquals(Arrays.asList("request 7 with a relay", "request 8 with a relay"), plugin.calls);
        // a plug-in that implements no request
        assertFalse(new NativeLifecycleActivity().requestAccess("10", ""));
    }

    /**
     * An activity started for a result: the result reaches the plug-in when the app comes back,
     * on the event thread, under the request code the plug-in gave.
     */
    @Test
    public void activityResultsReachThePluginUnderItsRequestCode() throws Exception {
        // Robolectric gives each test new shadows: the activity is made again in this one's, as
        // Android makes it again on a configuration change; the app lives on.
        ActivityController<SavvyPanelStub> old = PanelDriver.host.pause().stop();
        PanelDriver.host = Robolectric.buildActivity(SavvyPanelStub.class).setup();
        old.destroy();
        SavvyPanelStub activity = PanelDriver.host.get();
        Plugin plugin = new Plugin();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        plugin.startActivityForResult(plugin, pick, 5);
        assertSame(pick, shadowOf((Activity) activity).getNextStartedActivity());

        PanelDriver.host.pause().stop();
        shadowOf((Activity) activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picked", "photo"));
        PanelDriver.host.restart().resume();
        waitFor("the activity result", () -> !plugin.calls.isEmpty());
        assertEquals(Arrays.asList("activity result 5 -1 photo on the event thread"), plugin.calls);
        assertFalse(activity.isWaitingForResult());
    }

    /** Items: added at the end, replaced in place, each change told to the data listeners. */
    @Test
    public void listModelKeepsItsItemsAndTellsOfChanges() {
        SelectableListModel<String> model = new SelectableListModel<>("a", "b");
        List<String> events = new ArrayList<>();
        h1.e_2 listener = (type, index) -> events.add(type + "@" + index);
        model.a(listener);
        model.d("c");
        model.setItem(0, "A");
        try {
            model.setItem(5, "x");
            fail("no item 5");
        } catch (IndexOutOfBoundsException expected) {
        }
        assertEquals(3, model.f());
        assertEquals("A", model.b(0));
        assertEquals("c", model.b(2));
        assertNull(model.b(3));
        assertNull(model.b(-1));

        model.g(listener);
        model.d("d");
        assertEquals(Arrays.asList("1@2", "2@0"), events);
        assertEquals(4, model.f());
    }

    /** One selected index (0 at first): listeners hear each change as (old, new); none clears it. */
    @Test
    public void listModelSelectsOneItemAtATime() {
        SelectableListModel<String> model = new SelectableListModel<>("a", "b", "c");
        List<String> changes = new ArrayList<>();
        h1.h_2 listener = (from, to) -> changes.add(from + ">" + to);
        model.e(listener);
        assertEquals(0, model.c());
        model.h(0);
        model.h(0);
        model.h(2);
        assertArrayEquals(new int[] { 2 }, model.getSelectedIndices());
        model.setSelectedIndices(1);
        model.setSelectedIndices();
        assertEquals(-1, model.c());
        assertArrayEquals(new int[0], model.getSelectedIndices());
        try {
            model.setSelectedIndices(0, 1);
            fail("two indices in single selection");
        } catch (IllegalArgumentException expected) {
        }
        model.i(listener);
        model.h(2);
        assertEquals(Arrays.asList("0>0", "0>2", "2>1", "1>-1"), changes);
    }

    /** Multi-selection: none at first; each change told as (index, -1) deselected, (-1, index) selected. */
    @Test
    public void listModelSelectsSeveralItemsInMultiSelection() {
        SelectableListModel<String> model = new SelectableListModel<>("a", "b", "c");
        List<String> changes = new ArrayList<>();
        model.e((from, to) -> changes.add(from + ">" + to));
        model.setMultiSelect(true);
        assertEquals(-1, model.c());
        model.setSelectedIndices(2, 0);
        assertArrayEquals(new int[] { 0, 2 }, model.getSelectedIndices());
        assertEquals("a", model.b(model.c()));
        model.setSelectedIndices(2, 1);
        model.setSelectedIndices(1, 2);
        model.h(1);
        assertArrayEquals(new int[] { 1 }, model.getSelectedIndices());
        assertEquals(Arrays.asList("-1>0", "-1>2", "0>-1", "-1>1", "2>-1"), changes);
    }

    /**
     * The renderer shows each row's item, numbered from 1 when asked or, unless set, as the theme
     * says (on by default); first-character mode aligns digits right; a custom style shows the
     * selected row in the selected style.
     */
    @Test
    public void listRendererShowsEachRowOfTheModel() throws Exception {
        PanelDriver.onEdt(() -> {
            SelectableListModel<Object> model = new SelectableListModel<>("Foo", "7 up", null);
            f1.i0_2 list = new f1.i0_2(model);

            ListCellRenderer<Object> numbered = new ListCellRenderer<>(true);
            assertSame(numbered, numbered.f(list, model.b(0), 0, false));
            assertEquals("1. Foo", numbered.d6());
            numbered.f(list, model.b(2), 2, false);
            assertEquals("3. null", numbered.d6());
            assertNotSame(numbered, numbered.g(list));

            ListCellRenderer<Object> themed = new ListCellRenderer<>();
            themed.o4(false);
            themed.f(list, model.b(1), 1, false);
            assertEquals("2. 7 up", themed.d6());

            ListCellRenderer<Object> plain = new ListCellRenderer<>(false);
            plain.o4(false);
            plain.setFirstCharMode(true);
            plain.f(list, model.b(1), 1, false);
            assertEquals("7 up", plain.d6());
            assertEquals(3, plain.O1().alignment());
            plain.f(list, model.b(0), 0, true);
            assertEquals("Foo", plain.d6());
            assertEquals(1, plain.O1().alignment());
            assertFalse(plain.d2());
            assertNotSame(plain.M1(), plain.O1());
            plain.f(list, model.b(2), 2, false);
            assertEquals("null", plain.d6());

            plain.setUseCustomStyle(true);
            plain.f(list, model.b(0), 0, true);
            assertSame(plain.M1(), plain.O1());
            plain.f(list, model.b(0), 0, false);
            assertNotSame(plain.M1(), plain.O1());
        });
    }

    /** Push content goes into display properties under the push prefix; removing all clears them. */
    @Test
    public void pushPropertiesAreKeptAsDisplayProperties() {
        Screen screen = Screen.getInstance();
        String prefix = "com.codename1.push.prop.";
        PushProperties.setTitle("Alarm");
        PushProperties.setBody("Pump 3 stopped");
        PushProperties.setCategory("alarms");
        PushProperties.setActionId("ack");
        PushProperties.setMetaData("page=255");
        PushProperties.setTextResponse("on my way");
        PushProperties.setType(3);
        screen.setProperty(prefix + "imageUrl", "http://127.0.0.1/alarm.png");
        String[] keys = { "title", "body", "category", "actionId", "metaData", "textResponse", "imageUrl" };
        String[] values = { "Alarm", "Pump 3 stopped", "alarms", "ack", "page=255", "on my way", "http://127.0.0.1/alarm.png" };
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], screen.getProperty(prefix + keys[i], null));
        }
        assertEquals("3", screen.getProperty(prefix + "type", null));

        PushProperties.removeAllProperties();
        for (String key : keys) {
            assertNull(key, screen.getProperty(prefix + key, null));
        }
        assertNull(screen.getProperty(prefix + "type", null));
    }
}
