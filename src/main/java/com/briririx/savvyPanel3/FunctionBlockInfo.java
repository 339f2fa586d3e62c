/*
 * Builds one record per tab-separated line of a resource file, keeping an id, a locale-selected
 * name and a rank. parseAll reads the file through LineReader and collects the records in a map
 * keyed by id. Any exception while opening, reading or parsing is logged and makes parseAll return
 * null instead of a partial map.
 */
package com.briririx.savvyPanel3;

import java.util.HashMap;

/**
 * Function block information, one entry per tab-delimited line.
 */
public class FunctionBlockInfo {

    public final int id;
    public final String name;
    public final int rank;

    /* --- parse --- */

    public FunctionBlockInfo(String line) throws Exception {
        ParameterInfo.Tokenizer tok = new ParameterInfo.Tokenizer(line, "\t");
        int n = Integer.parseInt(tok.nextToken());
        // Negative ids are stored as 1, so "-5" gives id 1, and several negative lines end up
        // sharing that key.
        if (n < 0) n = 1;
        id = n;
        tok.nextToken();
        int localeIndex = ParameterInfo.findLocaleIndex(tok.nextToken());
        tok.nextToken();
        // get the name at the locale index
        name = ParameterInfo.getField(tok.nextToken(), localeIndex, "\u001d");
        tok.nextToken();
        tok.nextToken();
        // Rank is the eighth field; fields two, four, six and seven are consumed only to advance
        // the tokenizer.
        rank = Integer.parseInt(tok.nextToken());
        // read the remaining fields
        tok.nextToken();
        // Together with the call above, these read fields nine through twenty-seven and discard
        // them.
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
        tok.nextToken();
    }

    /* --- support --- */

    /**
     * Return all function block info as a map, with id as key.
     */
    public static HashMap<Integer,FunctionBlockInfo> parseAll(String filePath) {
        HashMap<Integer,FunctionBlockInfo> m = null;
        LineReader r = null;
        try {
            try {
                r = new LineReader(SavvyPanel.openResource(filePath));
                m = new HashMap<Integer,FunctionBlockInfo>();
                FunctionBlockInfo fb;
                String line;
                while (true) {
                    line = r.readLine();
                    if (line == null) break;
                    fb = new FunctionBlockInfo(line);
                    // A later line with the same id replaces the earlier record.
                    m.put(fb.id, fb);
                }
            } finally {
                // r is still null if the LineReader could not be built, so the check avoids
                // closing a reader that was never created.
                if (r != null) r.close();
            }
        } catch (Exception e) {
            SavvyPanel.logError("FunctionBlockInfo", "getFBMap", e);
            m = null;
        }
        return m;
    }
}
