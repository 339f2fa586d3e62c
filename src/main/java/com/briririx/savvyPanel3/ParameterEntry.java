/*
 * Turns text made of newline-separated "key = value" lines into integer/double pairs. parseList
 * silently drops any line that lacks '=' or whose parts fail to parse, and loadAll returns null
 * when its source object is null.
 */
package com.briririx.savvyPanel3;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Entry parsed from a "number = value" line.
 */
public class ParameterEntry {

    public final int key;
    public final double value;

    public ParameterEntry(int n, double d) {
        key = n;
        value = d;
    }

    public ParameterEntry(String s) throws Exception {
        // The split happens at the first '=', so "12 = 3.5" yields key 12 and value 3.5, while
        // "1=2=3" fails on "2=3".
        int n = s.indexOf('=');
        if (n < 0) throw new Exception("no delimiter found in " + s);
        key = Integer.parseInt(s.substring(0, n).trim());
        value = Double.parseDouble(s.substring(n + 1).trim());
    }

    @Override
    public String toString() {
        return key + " = " + value + "\n";
    }

    public static ArrayList<ParameterEntry> loadAll() {
        Object s = f1.t_2.e0().h0();
        if (s == null) return null;
        return parseList(s.toString());
    }

    public static ArrayList<ParameterEntry> parseList(String s) {
        ArrayList<ParameterEntry> al = new ArrayList<ParameterEntry>();
        // StringTokenizer returns no empty tokens, so blank lines are never parsed, and trim
        // strips a trailing \r from a key or value.
        StringTokenizer toks = new StringTokenizer(s, "\n");
        ParameterEntry e;
        while (toks.hasMoreTokens()) {
            e = null;
            try {
                e = new ParameterEntry(toks.nextToken());
            } catch (Exception ex) {
            }
            if (e != null) al.add(e);
        }
        return al;
    }
}
