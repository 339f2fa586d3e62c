// Stand-in for Codename One's NativeLookup (registering side): the one registry that maps a native
// interface to its implementation class. services.ServiceLocator creates instances from it.
package system;

import java.util.HashMap;
import java.util.Map;

public class NativeRegistry {
    private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = new HashMap<>();

    public static synchronized void register(Class<? extends e1.b_2> ni, Class<?> impl) {
        IMPLEMENTATIONS.put(ni, impl);
    }

    /**
     * The class registered for the interface, or null.
     */
    public static synchronized Class<?> implementationOf(Class<?> ni) {
        return IMPLEMENTATIONS.get(ni);
    }
}
