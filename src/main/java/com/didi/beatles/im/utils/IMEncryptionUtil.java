package com.didi.beatles.im.utils;

import com.didi.sdk.util.MD5;

import java.util.Locale;

/**
 * Digests the IM SDK derives names and keys from.
 */
public final class IMEncryptionUtil {

    private IMEncryptionUtil() {
    }

    /** MD5 of the text (UTF-8) as 32 lower-case hex digits. */
    public static String toMD5(String text) {
        return MD5.toMD5(text).toLowerCase(Locale.US);
    }
}
