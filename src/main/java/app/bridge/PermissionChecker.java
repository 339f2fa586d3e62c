package app.bridge;

import e0.b0_2;

public class PermissionChecker {
    /**
     * Each checker creates its own store when the checker is constructed.
     */
    private b0_2 store = new b0_2();

    /**
     * Delegates the check to the backing store.
     *
     * @param groupName first value passed to the store
     * @param permissionsName second value passed to the store
     * @return the store's answer
     */
    public boolean hasPermission(String groupName, String permissionsName) {
        // The group name is passed first and the permissions name second.
        return store.g(groupName, permissionsName);
    }

    /**
     * @return always {@code true}
     */
    public boolean isSupported() {
        return true;
    }
}
