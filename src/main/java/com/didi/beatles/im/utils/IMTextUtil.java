package com.didi.beatles.im.utils;

import android.text.TextUtils;

/** Text checks of the IM SDK. */
public final class IMTextUtil {

    private IMTextUtil() {
    }

    /** True for no text or an empty one. */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The length of the text in half-width units: a character of the ASCII range counts one, any
     * other (Chinese, full-width, emoji) two.
     */
    public static int getTextNum(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            count += codePoint < 0x80 ? 1 : 2;
            i += Character.charCount(codePoint);
        }
        return count;
    }
}
