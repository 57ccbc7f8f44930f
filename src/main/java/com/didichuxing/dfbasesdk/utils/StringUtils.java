/*
 * Keeps a shared most-recent list capped at five entries, with the newest entry at the end. Also
 * offers helpers that mask strings with asterisks or color keywords in a SpannableString.
 * addRecent and moveToLast move an existing entry to the end by shifting the entries after it one
 * place left.
 */
package com.didichuxing.dfbasesdk.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：字符串处理工具
 */
public class StringUtils {

    public static final String DATA_NUM_KEY = "dataNum";
    public static final String ITEM_KEY_PREFIX = "item_";

    /**
     * Shared mutable static state, read and changed by addRecent and moveToLast.
     */
    public static ArrayList<String> recentList = new ArrayList<>();

    /**
     * 将传入的list中设置为最大值5条，超过5条的，删除第一条
     * @param recentAlso
     * @param list
     */
    public static void addLimited(String recentAlso, ArrayList<String> list) {
        // 达到5条删除头一条
        if (list.size() == 5) {
            list.remove(0);
        }
        // Only a size of exactly 5 evicts, so a list already holding six keeps growing.
        // add(list.size(), x) appends at the end.
        list.add(list.size(), recentAlso);
    }

    public static void addRecent(String recentAlso) {
        if (!recentList.contains(recentAlso)) {
            if (recentList.size() == 5) {
                recentList.remove(0);
            }
            recentList.add(recentList.size(), recentAlso);
        } else {
            // Tracing [a, b, c] with a: the match at index 0 shifts b and c left and puts a last,
            // giving [b, c, a]. The shifted index then ends the outer loop.
            for (int i = 0; i < recentList.size(); i++) {
                if (recentAlso.equals(recentList.get(i))) {
                    if (i < recentList.size() - 1) {
                        while (i < recentList.size() - 1) {
                            recentList.set(i, recentList.get(i + 1));
                            i++;
                        }
                        recentList.set(recentList.size() - 1, recentAlso);
                    }
                }
            }
        }
    }

    public static void moveToLast(String recentAlso) {
        if (recentList.isEmpty()) {
            return;
        }
        for (int i = 0; i < recentList.size(); i++) {
            if (recentAlso.equals(recentList.get(i))) {
                if (i < recentList.size() - 1) {
                    while (i < recentList.size() - 1) {
                        recentList.set(i, recentList.get(i + 1));
                        i++;
                    }
                    recentList.set(recentList.size() - 1, recentAlso);
                }
            }
        }
    }

    public static String maskIdNumber(String idNumber) {
        // Keeps the first 3 characters and everything from index 14 on, so an 18-character input
        // keeps its length as 3 + 11 + 4 characters. Input shorter than 14 characters throws
        // StringIndexOutOfBoundsException.
        return idNumber.substring(0, 3) + "***********" + idNumber.substring(14);
    }

    public static String maskAllButFirst(String str) {
        int len = str.length();
        String temp = "";
        for (int i = 1; i < len; i++) {
            temp += "*";
        }
        // Keeps the length, so "abc" gives "a**". An empty string throws
        // StringIndexOutOfBoundsException.
        return str.substring(0, 1) + temp;
    }

    public static SpannableString highlightKeywords(String content, List<String> keywords,
                                                    String keywordColor) {
        SpannableString spannableString = new SpannableString(content);
        for (String keyword : keywords) {
            // Only the first occurrence of each keyword is colored. A keyword that is missing
            // gives start -1 and is skipped.
            int start = content.indexOf(keyword);
            if (start < 0) {
                continue;
            }
            int end = start + keyword.length();
            // Color.parseColor throws IllegalArgumentException for a color string it does not
            // recognize.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    Color.parseColor(keywordColor));
            spannableString.setSpan(foregroundColorSpan, start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
