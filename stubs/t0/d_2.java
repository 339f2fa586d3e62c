// Stand-in for Codename One's L10NManager (obfuscated t0.d_2): formats and names from the JVM's
// default locale.
package t0;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 d() {
        return INSTANCE;
    }

    /**
     * formatDateShortStyle
     */
    public String b(Date date) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
    }

    /**
     * formatDateTimeShort
     */
    public String c(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
    }

    /**
     * getLanguage
     */
    public String e() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * getLocale: the country of the locale, which the app reads as its region code.
     */
    public String f() {
        return Locale.getDefault().getCountry();
    }
}
