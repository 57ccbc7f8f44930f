/*
 * Produces random strings drawn from digits and lowercase and uppercase ASCII letters.
 */
package com.didichuxing.mlcp.drtc.utils;

import java.util.Random;

public class RandomString {

    public final String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public final Random random;

    public RandomString() {
        random = new Random();
    }

    /**
     * Each character is picked uniformly from the 62-symbol alphabet; a null length fails on
     * unboxing.
     */
    public String generate(Integer stringLength) {
        StringBuilder stringBuilder = new StringBuilder(stringLength);
        for (int i=0;i<stringLength;i++)
            stringBuilder.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return stringBuilder.toString();
    }

}
