// Stand-in for Codename One's NativeInterface (obfuscated e1.b_2): the base of the native
// interfaces that system.NativeRegistry maps to their implementations. platform.Listener is the
// same type under its plain name.
package e1;

public interface b_2 {
    boolean isSupported();
}
