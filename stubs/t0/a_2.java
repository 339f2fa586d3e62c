// Stand-in for Codename One's DateFormat (obfuscated t0.a_2); hands on to java.text.
package t0;

import java.util.Date;

public abstract class a_2 {
    private final java.text.DateFormat format;

    protected a_2(java.text.DateFormat format) {
        this.format = format;
    }

    /**
     * format(Date)
     */
    public synchronized String c(Date date) {
        return format.format(date);
    }
}
