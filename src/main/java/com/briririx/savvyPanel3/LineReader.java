package com.briririx.savvyPanel3;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Line oriented reader over a UTF-8 stream.
 */
public class LineReader {

    /**
     * Characters are decoded as UTF-8.
     */
    private InputStreamReader reader;

    public LineReader(InputStream s) throws IOException {
        reader = new InputStreamReader(s, "UTF8");
    }

    /**
     * Close stream.
     */
    public void close() throws IOException {
        reader.close();
    }

    /**
     * Return next line - break on \r - return null on EOF.
     */
    public String readLine() throws IOException {
        int n = reader.read();
        // Null only when nothing is left to read.
        if (n == -1) return null;
        StringBuilder b = new StringBuilder();
        while (n > -1 && n != '\r') {
            b.append((char)n);
            n = reader.read();
        }
        return b.toString();
    }
}
