// Stand-in for Codename One's FileSystemStorage (obfuscated r0.j_2): real files, addressed by
// absolute path. The app home folder is the system property "savvyPanel.home", by default the
// folder "savvyPanel" under java.io.tmpdir.
package r0;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class j_2 {
    public static final String HOME_PROPERTY = "savvyPanel.home";

    private static final j_2 INSTANCE = new j_2();

    public static j_2 e() {
        return INSTANCE;
    }

    /**
     * getAppHomePath: the app home folder, created if missing, ending with the separator.
     */
    public String c() {
        String home = System.getProperty(HOME_PROPERTY);
        File dir = home != null ? new File(home) : new File(System.getProperty("java.io.tmpdir"), "savvyPanel");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * exists
     */
    public boolean b(String file) {
        return new File(file).exists();
    }

    /**
     * delete
     */
    public void a(String file) {
        new File(file).delete();
    }

    /**
     * openInputStream
     */
    public InputStream l(String file) throws IOException {
        return new FileInputStream(file);
    }

    /**
     * openOutputStream
     */
    public OutputStream m(String file) throws IOException {
        return new FileOutputStream(file);
    }
}
