/*
 * Scales by 10^decimal and truncates toward zero, so removeDecimal(3.14159f, 2) gives 314 and
 * -1.25 with 1 gives -12.
 */
package com.didichuxing.tracklib.util;

/**
 * 数学计算工具方法
 */
public class NumberUtil {

    public static int removeDecimal(float value, int decimal) {
        return (int) (value * Math.pow(10, decimal));
    }

    public static int removeDecimal(double value, int decimal) {
        return (int) (value * Math.pow(10, decimal));
    }
}
