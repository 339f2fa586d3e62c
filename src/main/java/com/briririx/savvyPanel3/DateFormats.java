package com.briririx.savvyPanel3;

import java.util.Date;

/**
 * Date local formatting aids.
 */
public class DateFormats {

    public static String formatDate(Date d) {
        return t0.d_2.d().b(d);
    }

    public static String formatTime(Date d) {
        // With no space, indexOf gives -1 and the whole string is returned.
        String s = t0.d_2.d().c(d);
        // keep only the part after the first space
        return s.substring(s.indexOf(" ") + 1);
    }

}
