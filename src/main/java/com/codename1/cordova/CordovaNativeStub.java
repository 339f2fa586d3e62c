package com.codename1.cordova;

import app.bridge.NativeCallbackListener;
import app.bridge.PermissionChecker;

/**
 * Delegates native calls to the platform implementation.
 *
 */
public class CordovaNativeStub implements NativeCallbackListener {
    /**
     * Created in the constructor, so it is never null once construction returns.
     */
    private PermissionChecker impl;

    public CordovaNativeStub(){
        super();
        impl = new PermissionChecker();
    }

    /**
     * Passes the action and argument strings unchanged to the permission check.
     */
    public boolean execute(String action, String args) {
        return impl.hasPermission(action, args);
    }

    @Override
    public boolean isSupported() {
        return impl.isSupported();
    }
}
