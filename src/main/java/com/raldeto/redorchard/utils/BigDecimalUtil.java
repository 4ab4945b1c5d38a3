/*
 * Divides and multiplies numeric strings as BigDecimal with half-up rounding to scale places, and
 * returns plain strings without exponent notation.
 */
package com.raldeto.redorchard.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数运算 (四舍五入到 scale 位小数)
 */
public class BigDecimalUtil {

    public static String div(String v1, String v2, int scale) {
        // div("10", "3", 2) gives "3.33"; a zero divisor throws ArithmeticException, and
        // non-numeric input throws NumberFormatException.
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String mul(String v1, String v2, int scale) {
        // The product is exact before rounding, so mul("1.005", "3", 2) is 3.015 and gives "3.02".
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
