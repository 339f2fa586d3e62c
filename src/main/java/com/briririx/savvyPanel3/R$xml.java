package com.briririx.savvyPanel3;

/**
 * Holds an xml resource id; the private constructor blocks instantiation.
 */
public final class R$xml {
    public static int file_paths = 0x7f0f0000;

    private R$xml() {}
}
