package com.briririx.savvyPanel3;

/**
 * Holds a layout resource id; the private constructor blocks instantiation.
 */
public final class R$layout {
    public static int main = 0x7f0b001d;

    private R$layout() {}
}
