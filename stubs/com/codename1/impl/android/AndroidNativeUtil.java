// Stand-in for Codename One's AndroidNativeUtil: the current activity, the lifecycle listeners
// that CodenameOneActivity tells of its lifecycle, permission checks and activities started for a
// result.
package com.codename1.impl.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AndroidNativeUtil {
    private static final List<LifecycleListener> LISTENERS = new ArrayList<>();
    private static CodenameOneActivity activity;

    public static Activity getActivity() {
        return activity;
    }

    static void setActivity(CodenameOneActivity current) {
        activity = current;
    }

    public static void addLifecycleListener(LifecycleListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
    }

    private static LifecycleListener[] listeners() {
        synchronized (LISTENERS) {
            return LISTENERS.toArray(new LifecycleListener[0]);
        }
    }

    static void onCreate(Bundle savedInstanceState) {
        for (LifecycleListener l : listeners()) {
            l.c(savedInstanceState);
        }
    }

    static void onResume() {
        for (LifecycleListener l : listeners()) {
            l.a();
        }
    }

    static void onPause() {
        for (LifecycleListener l : listeners()) {
            l.b();
        }
    }

    static void onDestroy() {
        for (LifecycleListener l : listeners()) {
            l.d();
        }
    }

    static void onSaveInstanceState(Bundle outState) {
        for (LifecycleListener l : listeners()) {
            l.e(outState);
        }
    }

    static void onLowMemory() {
        for (LifecycleListener l : listeners()) {
            l.onLowMemory();
        }
    }

    /**
     * True when the current activity holds the permission. Otherwise the activity asks the user
     * for it, marked as waiting for the answer, and false is returned without waiting.
     */
    public static boolean checkForPermission(String permission, String description) {
        CodenameOneActivity current = activity;
        if (current == null) {
            return false;
        }
        if (current.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        current.setWaitingForPermissionResult(true);
        current.requestPermissions(new String[]{permission}, 1);
        return false;
    }

    /**
     * Starts the activity through the current activity; the result reaches the listener when the
     * current activity fires it.
     */
    public static void startActivityForResult(Intent intent, IntentResultListener listener) {
        activity.startActivityForResult(intent, listener);
    }
}
