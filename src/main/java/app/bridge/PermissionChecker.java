package app.bridge;

import e0.b0_2;

public class PermissionChecker {
    /**
     * Each checker creates its own Bluetooth plug-in when the checker is constructed.
     */
    private b0_2 bluetooth = new b0_2();

    /**
     * Delegates the check to the Bluetooth plug-in.
     *
     * @param action first value passed to the plug-in
     * @param args second value passed to the plug-in
     * @return the plug-in's answer
     */
    public boolean hasPermission(String action, String args) {
        // The action is passed first and the arguments second.
        return bluetooth.g(action, args);
    }

    /**
     * @return always {@code true}
     */
    public boolean isSupported() {
        return true;
    }
}
