// Stand-in for AndroidX's ContextCompat (obfuscated androidx.core.content.a_2); hands on to the
// Context.
package androidx.core.content;

import android.content.Context;

public class a_2 {

    /**
     * checkSelfPermission
     */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
