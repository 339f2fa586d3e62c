package com.briririx.savvyPanel3;

/**
 * Fixed-point and exponent formatting and parsing of decimal values.
 */
public class DecimalFormatter {

    private final boolean hasExponent;
    private final int decimalPlaces;

    /**
     * Pattern "0.00" gives 2 places; "0.00E0" gives 2 places with an exponent.
     */
    public DecimalFormatter(String pattern) {
        int e = pattern.indexOf("E");
        int dp = pattern.indexOf(".");
        hasExponent = (e != -1);
        if (dp == -1) {
            decimalPlaces = 0;
        } else  if (hasExponent) {
            decimalPlaces = (e - dp - 1);
        } else {
            decimalPlaces = pattern.length() - dp - 1;
        }
    }

    /**
     * Scales and rounds, then inserts the point: -1.5 at 2 places gives 150, shown as "-1.50";
     * 0.05 at 3 places gives 50, padded to "0.050".
     */
    private static String formatFixed(double d, int numDecimalPlaces) {
        if (numDecimalPlaces == 0) return "" + Math.round(d);
        boolean neg = (d < 0);
        if (neg) d = -d;
        StringBuilder b = new StringBuilder();
        d *= powerOfTen(numDecimalPlaces);
        b.append(Math.round(d));
        int count = b.length();
        while (count < numDecimalPlaces) {
            b.insert(0, '0');
            count++;
        }
        // Zero needs one more digit, so the result keeps a leading "0." before the places.
        if (d == 0) {
            b.append('0');
            count++;
        }
        int up = (count - numDecimalPlaces);
        if (up == 0) {
            b.insert(0, '.');
            b.insert(0, '0');
        } else {
            b.insert(up, '.');
        }
        if (neg) b.insert(0, '-');
        return b.toString();
    }

    /**
     * Format value according to number of digits after decimal point.
     * If scientific is allowed and the default string form has an exponent,
     * format the mantissa and append E and the exponent.
     */
    public static String format(double value, int decimalPlaces, boolean allowScientific) {
        if (allowScientific) {
            String s = value + "";
            int n = s.indexOf("E");
            if (n != -1) {
                String mant = s.substring(0, n);
                String pow = s.substring(n + 1);
                mant = formatFixed(Double.parseDouble(mant), decimalPlaces);
                n = Integer.parseInt(pow);
                return mant + "E" + n;
            }
        }
        return formatFixed(value, decimalPlaces);
    }

    /**
     * Parse value with exponent, return standard decimal double.
     */
    public static double parseScaled(String s) {
        // handle special case of exponent
        int n = s.indexOf("E");
        if (n == -1) return Double.parseDouble(s);
        String s1 = s.substring(0, n);
        String s2 = s.substring(n + 1);
        double d = Double.parseDouble(s1);
        n = Integer.parseInt(s2);
        return (d * powerOfTen(n));
    }

    /**
     * Return ten to the power n.
     */
    private static double powerOfTen(int n) {
        double d = 1;
        if (n < 0) {
            for (int i = 0, m = -n; i < m; i++) d /= 10;
        } else {
            for (int i = 0; i < n; i++) d *= 10;
        }
        return d;
    }

    /* --- support --- */

    /**
     * Format value according to settings.
     *
     * If the device is float type and the value is out of range,
     * switch to scientific notation with decimal places set to 3.
     */
    public String formatValue(double value, DeviceParameter dev) {
        // Float devices switch to E form above 999999999 in magnitude, whatever the pattern says.
        if (dev.isFloatType() && (Math.abs(value) > 999999999)) {
            return format(value, 3, true);
        }
        return format(value, decimalPlaces, hasExponent);
    }

    /**
     * Return the value of one unit in the last decimal place.
     */
    public double getStep() {
        return powerOfTen(-decimalPlaces);
    }

    public double parseValue(String s) {
        return parseScaled(s);
    }
}
