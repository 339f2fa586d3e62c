/*
 * A group tile that decodes a list of label, code and page entries from a byte array at
 * construction and passes them to SavvyPanel.showLogin when deselected. populate adds four path
 * shapes to the tile's drawing group after the GroupTile content. Equality and hashing combine the
 * entry list with the GroupTile state.
 */
package com.briririx.savvyPanel3;

import java.util.ArrayList;

public class LoginTile extends GroupTile {

    private final ArrayList<TileEntry> entries;

    protected LoginTile(int kind, int column, int row, int renderer, DeviceParameter parameter, int state, int mode, int variant, DeviceParameter secondaryParameter, byte[] entries) {
        super(kind, column, row, renderer, parameter, state, mode, variant, secondaryParameter);
        this.entries = parseEntries(entries);
    }

    @Override
    public void onDeselect() {
        SavvyPanel.showLogin(this, entries);
    }

    /**
     * Parse byte-coded entries. Each entry is:
     * - one unsigned byte, the length of the following string
     * - the UTF-8 coded string
     * - two bytes forming a big-endian value
     * - one more unsigned byte
     */
    public ArrayList<TileEntry> parseEntries(byte[] data) {
        ArrayList<TileEntry> entries = new ArrayList<TileEntry>();
        try {
            if (data.length > 0) {
                String label;
                int i = 0, length, codeHigh, codeLow;
                while (i < data.length) {
                    // Masking with 0xFF reads the byte as unsigned (0 to 255), so a label can be
                    // at most 255 bytes long.
                    length = data[i] & 0xFF;
                    i = i + 1;
                    // Trace of bytes [2,'O','K',1,2,3]: the length is 2, the label is "OK",
                    // codeHigh 1 and codeLow 2 give code (1<<8)|2 = 258, the page is 3, and i ends
                    // at 6, which is the array length.
                    label = new String(data, i, length, "UTF-8");
                    i += length;
                    codeHigh = data[i] & 0xFF;
                    i = i + 1;
                    codeLow = data[i] & 0xFF;
                    TileEntry e = new TileEntry(label, (codeHigh << 8) | codeLow, data[i + 1] & 0xFF);
                    entries.add(e);
                    i += 2;
                }
            }
        } catch (Exception e) {
            // A truncated final entry throws on an out-of-range index and lands here; the entries
            // decoded before it remain in the returned list.
            SavvyPanel.logError("LoginTile", "getEntries", e);
        }
        return entries;
    }

    @Override
    protected void populate(ShapeGroup cg) {
        super.populate(cg);
        cg.add(new PathShape("S 5 5 182 230 10 10", Tile.LIGHT_BACKGROUND));
        cg.add(new PathShape("M 38 102.6 B 45.6 83.6 144.4 83.6 152 102.6 L 152 178.6 B 144.4 197.6 45.6 197.6 38 178.6 L 38 102.6", Tile.LIGHT_BLUE_BORDER));
        cg.add(new PathShape("M 38 102.6 B 45.6 121.6 144.4 121.6 152 102.6 L 152 178.6", Tile.BLACK_LINE));
        cg.add(new PathShape("M 64.6 102.6 L 64.6 76 Q 64.6 38 95 38 Q 125.4 38 125.4 76 L 125.4 102.6", Tile.BLACK_THICK));
    }

    public static class TileEntry {

        public final String label;
        public final int code;
        public final int page;

        public TileEntry(String label, int code, int page)  throws Exception {
            this.label = label;
            this.code = code;
            this.page = page;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TileEntry)) return false;
            TileEntry e = (TileEntry)o;
            // All three fields are compared, the same ones hashed below, which keeps equals and
            // hashCode consistent.
            return label.equals(e.label) && code == e.code && page == e.page;
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(label, code, page);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LoginTile)) return false;
        LoginTile t = (LoginTile)o;
        // ArrayList equality compares elements in order, so the same entries in a different order
        // make the tiles unequal.
        if (!entries.equals(t.entries)) return false;
        return super.equals(t);
    }

    @Override
    public int hashCode() {
        // Example: a super hash of 1 gives (1 + 629) * 37 = 23310, which is then added to the
        // entries' hash.
        int n = super.hashCode() + 17 * 37;
        return (n * 37) + entries.hashCode();
    }
}
