package com.didichuxing.dfbasesdk.utils;

import android.util.Base64;

/**
 * Base64 of keys and cipher text for {@link RSAUtils}: decoding accepts wrapped text, encoding
 * gives one line.
 */
public class Base64Utils {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
