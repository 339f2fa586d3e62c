package com.briririx.savvyPanel3;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parser reading from an input stream.
 */
public class StreamParser extends s0.g_2 {

    /**
     * All parsing comes from the superclass.
     */
    public StreamParser(InputStream stream) throws IOException {
        super(stream);
    }
	
}
