// Stand-in for Codename One's MediaManager (obfuscated u0.f_2): a plain stand-in of the speaker,
// which is not rebuilt. Its media play nothing.
package u0;

import java.io.IOException;
import java.io.InputStream;

public class f_2 {

    /**
     * Stand-in for Codename One's Media.
     */
    public interface Media {
        void play();
    }

    /**
     * createMedia: the stream is closed, as no sound is ever played from it.
     */
    public static Media a(InputStream stream, String mimeType) throws IOException {
        if (stream != null) {
            stream.close();
        }
        return () -> { };
    }
}
