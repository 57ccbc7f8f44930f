/*
 * Treats null or the empty string as empty; whitespace strings and other objects are not.
 */
package com.lorsavia.dss.utils;

public class StringUtils {

    public static boolean isEmpty(Object content) {
        if (content == null || "".equals(content)) {
            return true;
        }
        return false;
    }
}
