// Stand-in for Codename One's Storage (obfuscated r0.v_2): named entries kept as real files in the
// folder "storage" of the app home folder (see r0.j_2).
package r0;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class v_2 {
    private static final v_2 INSTANCE = new v_2();

    public static v_2 g() {
        return INSTANCE;
    }

    private File dir() {
        File dir = new File(j_2.e().c(), "storage");
        dir.mkdirs();
        return dir;
    }

    /**
     * listEntries
     */
    public String[] i() {
        String[] names = dir().list();
        return names != null ? names : new String[0];
    }

    /**
     * createInputStream
     */
    public InputStream a(String name) throws IOException {
        return new FileInputStream(new File(dir(), name));
    }

    /**
     * createOutputStream
     */
    public OutputStream b(String name) throws IOException {
        return new FileOutputStream(new File(dir(), name));
    }

    /**
     * exists
     */
    public boolean e(String name) {
        return new File(dir(), name).exists();
    }

    /**
     * deleteStorageFile
     */
    public void c(String name) {
        new File(dir(), name).delete();
    }
}
