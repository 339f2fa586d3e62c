// Stand-in for the Bluetooth LE plug-in of Codename One's bluetoothle library (obfuscated
// e0.b0_2): a plain stand-in of the Bluetooth device, which is not rebuilt. Like the plug-in it is
// a NativeLifecycleActivity, so it registers for the activity's lifecycle when made.
package e0;

import app.bridge.NativeLifecycleActivity;

public class b0_2 extends NativeLifecycleActivity {

    /**
     * execute(action, args): no Bluetooth device stands behind this stand-in, so no action is
     * carried out.
     */
    public boolean g(String action, String args) {
        return false;
    }
}
