package com.didi.sdk.map.common.base.recommend.util;

import android.text.TextUtils;

/**
 * How a recommended point's name is laid out in its map bubble: at most two lines of nine
 * characters, a bracket kept with the text it opens or closes, and "..." once the second line
 * overflows.
 */
public class CommonRecommendMarkerTextRules {

    private static final int MAX_NUM = 18;
    private static final int ONELINE_NUM = 9;
    private static final String WIDTH_FOLLOWS_TEXT = "y";

    /**
     * The folded layout: null for no name; a name that fits one line comes back with "y", so the
     * label's width follows the text; a longer name comes back alone, cut to two lines' worth, for
     * a label of fixed width that wraps it.
     */
    public static String[] breakLine(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (name.length() <= ONELINE_NUM) {
            return new String[]{name, WIDTH_FOLLOWS_TEXT};
        }
        if (name.length() > MAX_NUM) {
            return new String[]{name.substring(0, MAX_NUM - 1) + "..."};
        }
        return new String[]{name};
    }

    /**
     * The name broken into lines by hand; lineCount[0] receives the number of lines (0 for no
     * name).
     */
    public static String rule(String name, int[] lineCount) {
        if (TextUtils.isEmpty(name)) {
            lineCount[0] = 0;
            return name;
        }
        if (name.length() <= ONELINE_NUM) {
            lineCount[0] = 1;
            return name;
        }
        // 10 to 12 characters break after 7, so the second line is not a short stub.
        int firstLen = name.length() <= ONELINE_NUM + 3 ? ONELINE_NUM - 2 : ONELINE_NUM;
        String first = name.substring(0, firstLen);
        String second = name.substring(firstLen);
        if (first.endsWith("(")) {
            first = first.substring(0, first.length() - 1);
            second = "(" + second;
        } else if (second.startsWith(")")) {
            first = first + ")";
            second = second.substring(1);
        }
        if (second.length() == 0) {
            lineCount[0] = 1;
            return first;
        }
        if (second.length() > ONELINE_NUM) {
            second = second.substring(0, ONELINE_NUM) + "...";
        }
        lineCount[0] = 2;
        return first + "\n" + second;
    }
}
