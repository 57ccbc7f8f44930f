package com.mivalio.alvilix.driver.util;

import com.didi.sdk.util.MD5;

import java.util.Locale;

/**
 * Digests of the older version's keys.
 */
public class HashUtil {
    /** The MD5 of the text's UTF-8 bytes in lower-case hex; null for null text. */
    public static String md5(String text) {
        return text == null ? null : MD5.toMD5(text).toLowerCase(Locale.ROOT);
    }
}
