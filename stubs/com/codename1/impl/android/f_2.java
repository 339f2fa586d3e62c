// Stand-in for Codename One's AndroidImplementation (obfuscated f_2), with the members the Android
// stub calls: it starts and stops the Display stand-in (f1.t_2) for the contexts that use it. There
// is no push service and no background service behind it.
package com.codename1.impl.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.push.ItemProvider;
import push.PushListener;

public class f_2 {
    private static final List<Context> CONTEXTS = new ArrayList<>();
    private static ItemProvider pushActionsProvider;

    /**
     * startContext: the first context starts the Display; a Display already started only gains
     * the context.
     */
    public static synchronized void h8(Context context) {
        if (!CONTEXTS.contains(context)) {
            CONTEXTS.add(context);
        }
        f1.t_2.init(context);
    }

    /**
     * stopContext: when the last context leaves, the Display stops.
     */
    public static synchronized void i8(Context context) {
        CONTEXTS.remove(context);
        if (CONTEXTS.isEmpty()) {
            f1.t_2.deinit();
        }
    }

    /**
     * writeServiceProperties: there is no background service to read them, so nothing is written.
     */
    public static void q8(Context context) {
    }

    /**
     * installNotificationActionCategories: keeps the provider of the push action categories.
     */
    public static void M7(ItemProvider provider) throws java.io.IOException {
        pushActionsProvider = provider;
    }

    /**
     * firePendingPushes: no push service delivers pushes here, so none is ever pending.
     */
    public static void n7(PushListener callback, Context context) {
    }
}
