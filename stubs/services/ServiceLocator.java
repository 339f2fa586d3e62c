// Stand-in for Codename One's NativeLookup (creating side): makes a new instance of the class that
// system.NativeRegistry holds for the interface.
package services;

import system.NativeRegistry;

public class ServiceLocator {

    /**
     * A new instance through the public no-argument constructor, or null when nothing is
     * registered or the instance cannot be made.
     */
    public static <T extends e1.b_2> T lookup(Class<T> ni) {
        try {
            return ni.cast(NativeRegistry.implementationOf(ni).getDeclaredConstructor().newInstance());
        } catch (Throwable t) {
            return null;
        }
    }
}
