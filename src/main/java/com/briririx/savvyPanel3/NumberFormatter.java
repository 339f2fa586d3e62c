package com.briririx.savvyPanel3;

import java.text.DecimalFormat;

/**
 * Formats and parses values as a number pattern says, with its digit grouping: "#,##0" shows
 * 124321 as "124,321".
 */
public class NumberFormatter {

    private final DecimalFormat format;

    public NumberFormatter(String pattern) {
        format = new DecimalFormat(pattern);
    }

    public String formatValue(double value, DeviceParameter dev) {
        return format.format(value);
    }

    public double parseValue(String s) throws Exception {
        return format.parse(s).doubleValue();
    }
}
