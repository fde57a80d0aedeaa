package com.jalnenor.app.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on number strings (amounts, rates, counts).
 */
public class NumberUtils {

    public static BigDecimal add(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b));
    }

    public static BigDecimal subtract(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b));
    }

    public static BigDecimal multiply(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b));
    }

    /**
     * a / b rounded half-up to two decimals, e.g. 1090 / 3 = 363.33.
     */
    public static BigDecimal divide(String a, String b) {
        return divideWithScale(a, b, 2);
    }

    public static BigDecimal divideWithScale(String a, String b, int scale) {
        return new BigDecimal(a).divide(new BigDecimal(b), scale, BigDecimal.ROUND_HALF_UP);
    }
}
