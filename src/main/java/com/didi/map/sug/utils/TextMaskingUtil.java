/*
 * Masks text for logging by cutting a length-dependent number of trailing characters and appending
 * one asterisk.
 */
package com.didi.map.sug.utils;

import android.text.TextUtils;

/**
 * 用于做敏感信息打点处理
 */
public class TextMaskingUtil {
    /**
     * 老人关怀场景的脱敏类型，规则如下：<br>
     * 长度 >= 10 去掉后五个字符；<br>
     * 6 <= 长度 < 10 去掉后四个字符；<br>
     * 4 <= 长度 < 6 去掉后两个字符；<br>
     * 长度为 2 或 3 去掉后一个字符；<br>
     * 去掉字符后补一个 "*"，长度 <= 1 不处理
     */
    public static final int MASKFOROLDERCARE = 0;

    /**
     * 敏感信息脱敏处理
     */
    public static String textMask(String sensitiveStr, int type) {
        // Null or empty input comes back unchanged, and so does any type other than
        // MASKFOROLDERCARE.
        if (TextUtils.isEmpty(sensitiveStr)) {
            return sensitiveStr;
        }
        if (type == MASKFOROLDERCARE) {
            return textMaskForOlder(sensitiveStr);
        } else {
            return sensitiveStr;
        }
    }

    /**
     * Examples: "abcdefghij" (10) becomes "abcde*", "abcdef" (6) becomes "ab*", "abcd" becomes
     * "ab*", and "abc" becomes "ab*". A single character is kept as is.
     */
    private static String textMaskForOlder(String sensitiveStr) {
        int strLength = sensitiveStr.length();
        if (strLength >= 10) {
            return textMaskImpl(sensitiveStr, 5);
        } else if (strLength >= 6) {
            return textMaskImpl(sensitiveStr, 4);
        } else if (strLength >= 4) {
            return textMaskImpl(sensitiveStr, 2);
        } else if (strLength > 1) {
            return textMaskImpl(sensitiveStr, 1);
        } else {
            return sensitiveStr;
        }
    }

    /**
     * Callers keep count below the length, so at least one original character always survives
     * before the asterisk.
     */
    private static String textMaskImpl(String sensitiveStr, int count) {
        int strLength = sensitiveStr.length();
        return sensitiveStr.substring(0, strLength - count) + "*";
    }
}
