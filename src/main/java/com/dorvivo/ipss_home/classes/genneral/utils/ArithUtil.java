/*
 * Every method converts its operands with BigDecimal.valueOf, computes exactly, and turns the
 * result back into a double only at the end.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money: doubles are summed, multiplied and divided through
 * BigDecimal built from their decimal text, so 0.1 + 0.2 gives 0.3.
 */
public class ArithUtil {

    /** Digits kept after the point by div. */
    private static final int DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        // Here 1.1 * 3 gives 3.3, where plain double arithmetic gives 3.3000000000000003.
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * v1 / v2 rounded half-up to ten decimals; a zero divisor throws ArithmeticException.
     */
    public static double div(double v1, double v2) {
        // For example, 1 / 3 gives 0.3333333333.
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Two decimals, rounded half-up: 3.456 gives "3.46", 5 gives "5.00".
     */
    public static String formate2(double v) {
        // valueOf keeps the decimal text, so 2.345 rounds to 2.35. toPlainString never uses
        // exponent notation.
        return BigDecimal.valueOf(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
