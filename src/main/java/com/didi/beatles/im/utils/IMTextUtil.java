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
}
