// Stand-in for Codename One's GZIPInputStream (obfuscated s0.g_2); hands on to java.util.zip.
package s0;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class g_2 extends GZIPInputStream {
    public g_2(InputStream in) throws IOException {
        super(in);
    }
}
