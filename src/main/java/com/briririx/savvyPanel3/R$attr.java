package com.briririx.savvyPanel3;

/**
 * Holds an attribute resource id; the private constructor blocks instantiation.
 */
public final class R$attr {
    public static int cn1Style = 0x7f03004e;
    private R$attr() {}
}
