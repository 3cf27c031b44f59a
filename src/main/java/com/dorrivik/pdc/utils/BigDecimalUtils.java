package com.dorrivik.pdc.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on amounts that arrive as text. A null or empty value counts as 0.
 * Results are boxed doubles, so callers can both assign them to a double and call doubleValue().
 */
public class BigDecimalUtils {

    private static BigDecimal of(String v) {
        if (v == null || v.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(v.trim());
    }

    public static Double add(String v1, String v2) {
        return of(v1).add(of(v2)).doubleValue();
    }

    public static Double subtract(String v1, String v2) {
        return of(v1).subtract(of(v2)).doubleValue();
    }

    public static Double multiply(String v1, String v2) {
        return of(v1).multiply(of(v2)).doubleValue();
    }

    /**
     * Quotient rounded half up to two decimals; e.g. 1500 / 1000 gives 1.5.
     */
    public static Double divide(String v1, String v2) {
        return of(v1).divide(of(v2), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Negative, zero or positive as v1 is less than, equal to or greater than v2.
     */
    public static int compare(String v1, String v2) {
        return of(v1).compareTo(of(v2));
    }
}
