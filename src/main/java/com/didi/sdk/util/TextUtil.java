package com.didi.sdk.util;

/**
 * Text checks.
 */
public class TextUtil {

    /**
     * True for null and for text that holds nothing but white space.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
