// Stand-in for Codename One's URL (obfuscated r0.w_2); hands on to java.net.URL.
package r0;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

public class w_2 {
    private final java.net.URL url;

    public w_2(String url) throws URISyntaxException {
        try {
            this.url = new URI(url).toURL();
        } catch (IllegalArgumentException | java.net.MalformedURLException e) {
            throw new URISyntaxException(url, String.valueOf(e.getMessage()));
        }
    }

    /**
     * openConnection
     */
    public d_2 b() throws IOException {
        return new d_2(url.openConnection());
    }

    /**
     * Stand-in for URL.URLConnection; hands on to java.net.URLConnection.
     */
    public static class d_2 {
        private final java.net.URLConnection connection;

        d_2(java.net.URLConnection connection) {
            this.connection = connection;
        }

        /**
         * connect
         */
        public void a() throws IOException {
            connection.connect();
        }

        /**
         * getInputStream
         */
        public InputStream b() throws IOException {
            return connection.getInputStream();
        }
    }
}
