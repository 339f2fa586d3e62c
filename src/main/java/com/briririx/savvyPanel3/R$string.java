package com.briririx.savvyPanel3;

/**
 * Holds a string resource id; the private constructor blocks instantiation.
 */
public final class R$string {
    public static int app_name = 0x7f0c001c;

    private R$string() {}
}
