/*
 * Formats the quotient of two ints with two decimals.
 */
package com.university.link.base.utils;

import java.util.Locale;

public class CalculateUtil {

    /**
     * @return a / b as text with two decimals, e.g. txfloat(201, 370) is "0.54"
     */
    public static String txfloat(int a, int b) {
        // A b of 0 gives "Infinity" or "NaN", not an exception.
        return String.format(Locale.US, "%.2f", (float) a / b);
    }
}
