/*
 * Colours regex matches inside a string with foreground spans, and strips a trailing city suffix
 * from a city name.
 */
package com.sdk.address.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.sdk.address.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityUtil {

    /**
     * 高亮显示
     * @param color 高亮颜色
     * @param text 整句
     * @param regex 匹配的正则表达式
     */
    public static SpannableString highlightMatches(int color, String text,String regex) {
        // The regex is compiled on every call, so an invalid pattern throws PatternSyntaxException
        // here.
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = null;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(spannableString);
        // Each match gets its own new span instance, because one span object cannot be attached at
        // several ranges.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            //设置 "跟随文本样式"
            foregroundColorSpan = new ForegroundColorSpan(color);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from taking the
            // colour.
            spannableString.setSpan(foregroundColorSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Every pattern runs over the same text, so matches from different patterns can overlap and
     * get stacked spans of the same colour. An empty array returns the text without spans.
     */
    public static SpannableString highlightAllMatches(int color, String text, String... regexs) {
        SpannableString spannableString = new SpannableString(text);
        for(int i=0; i<regexs.length; i++) {
            ForegroundColorSpan foregroundColorSpan;
            Pattern pattern = Pattern.compile(regexs[i]);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                //设置 "跟随文本样式"
                foregroundColorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(foregroundColorSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }


    /**
     * Null or empty text gives "".
     */
    public static String trimCitySuffix(Context context, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            CharSequence last = text.subSequence(text.length() - 1, text.length());
            if (context.getResources().getString(R.string.poi_one_address_city).equals(last)) {
                // The suffix is removed only when the text is longer than two characters. A
                // three-character name ending in the suffix drops to two, while a two-character
                // name stays whole.
                if (text.length() > 2) {
                    text = text.subSequence(0, text.length() - 1);
                }
            }
            return text.toString();
        }
        return "";
    }
}
