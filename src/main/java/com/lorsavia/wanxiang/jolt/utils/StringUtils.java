package com.lorsavia.wanxiang.jolt.utils;

/** Text checks of the warn data (geohashes, folders, log patterns). */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
