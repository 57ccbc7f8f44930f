/*
 * Greatest common divisor by Euclid's remainder loop, e.g. gcd(12, 18) is 6; non-positive input
 * gives 0.
 */
package com.didi.trackupload.sdk.utils;

public class MathUtils {

    public static int gcd(int a, int b) {
        if (a <= 0 || b <= 0) {
            return 0;
        }
        int t;
        while ((t = a % b) != 0) {
            a = b;
            b = t;
        }
        return b;
    }
}
