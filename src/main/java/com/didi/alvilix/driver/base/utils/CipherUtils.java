package com.didi.alvilix.driver.base.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Turns a text (a photo's url, a salted module name) into the preference key the photo pages keep
 * their local paths under: the text's lower-case hex MD5, as the older order pages keyed the same
 * entries. An empty text gives "", which the callers take as "no key".
 */
public class CipherUtils {

    private CipherUtils() {
    }

    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return com.didichuxing.kop.utils.CipherUtils.md5(text.getBytes(StandardCharsets.UTF_8));
    }
}
