// Stand-in for Codename One's CodenameOneImplementation: holds only the push callback that the
// Android stub hands it.
package impl;

import push.PushListener;

public class PlatformImplementation {
    private static PushListener pushCallback;

    public static void setPushCallback(PushListener callback) {
        pushCallback = callback;
    }
}
