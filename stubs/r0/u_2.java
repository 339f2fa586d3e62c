// Stand-in for Codename One's Preferences (obfuscated r0.u_2): typed values kept in memory and
// written through to the Storage entry "CN1Preferences" on every change. As in Codename One, a
// null value removes the key, the text getter gives any value as text, and the int and boolean
// getters throw ClassCastException for a value of another type.
package r0;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class u_2 {
    private static final String STORAGE_NAME = "CN1Preferences";

    private static HashMap<String, Object> values;

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> values() {
        if (values == null) {
            values = new HashMap<>();
            if (v_2.g().e(STORAGE_NAME)) {
                try (InputStream in = v_2.g().a(STORAGE_NAME);
                        ObjectInputStream oin = new ObjectInputStream(in)) {
                    values = (HashMap<String, Object>) oin.readObject();
                } catch (Exception e) {
                    o_2.b(e);
                }
            }
        }
        return values;
    }

    private static void put(String key, Object value) {
        if (value == null) {
            values().remove(key);
        } else {
            values().put(key, value);
        }
        try (OutputStream out = v_2.g().b(STORAGE_NAME);
                ObjectOutputStream oout = new ObjectOutputStream(out)) {
            oout.writeObject(values);
        } catch (Exception e) {
            o_2.b(e);
        }
    }

    /**
     * get(String, int)
     */
    public static synchronized int c(String key, int def) {
        Integer v = (Integer) values().get(key);
        return v != null ? v : def;
    }

    /**
     * get(String, String)
     */
    public static synchronized String d(String key, String def) {
        Object v = values().get(key);
        return v != null ? v.toString() : def;
    }

    /**
     * get(String, boolean)
     */
    public static synchronized boolean f(String key, boolean def) {
        Boolean v = (Boolean) values().get(key);
        return v != null ? v : def;
    }

    /**
     * set(String, int)
     */
    public static synchronized void h(String key, int value) {
        put(key, value);
    }

    /**
     * set(String, String); null removes the key.
     */
    public static synchronized void j(String key, String value) {
        put(key, value);
    }

    /**
     * set(String, boolean)
     */
    public static synchronized void k(String key, boolean value) {
        put(key, value);
    }

    /**
     * delete
     */
    public static synchronized void a(String key) {
        put(key, null);
    }
}
