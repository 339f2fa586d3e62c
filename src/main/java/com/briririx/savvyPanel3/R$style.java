package com.briririx.savvyPanel3;

/**
 * Holds style resource ids; the private constructor blocks instantiation.
 */
public final class R$style {
    public static int CN1_EditText_Style = 0x7f0d00a1;
    public static int CustomTheme = 0x7f0d00a2;

    private R$style() {}
}
