package com.briririx.savvyPanel3;

/**
 * Holds drawable resource ids; the private constructor blocks instantiation.
 */
public final class R$drawable {
    public static int ic_launcher = 0x7f070057;
    public static int ic_stat_notify = 0x7f070058;
    public static int icon = 0x7f070059;

    private R$drawable() {}
}
