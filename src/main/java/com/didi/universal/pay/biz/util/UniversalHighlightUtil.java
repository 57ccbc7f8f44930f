/*
 * Turns text with brace-marked segments into styled spans: each method finds every {...} match,
 * strips the braces and colors the inner text. Matches are pushed onto a stack and popped
 * last-first, so deleting braces near the end never shifts the offsets of matches that come
 * earlier in the text. highlight paints every segment one fixed color, highlightWithColors styles
 * only the last segment and paints the text around it color1, and highlightStyled adds optional
 * size and bold to every segment.
 */
package com.didi.universal.pay.biz.util;

import android.graphics.Color;
import android.graphics.Typeface;
import androidx.annotation.Keep;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class UniversalHighlightUtil {

    public static CharSequence highlight(String text) {
        // Input with no braces leaves the stack empty, and the text comes back unchanged inside a
        // builder.
        Matcher m = Pattern.compile(UniversalHighlightUtil.regularExpression).matcher(text);
        java.util.Stack<Range> stack = new java.util.Stack();

        while (m.find()) {
            // start is the index of the opening brace and end is one past the closing brace.
            stack.push(new Range(m.start(), m.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int hostColor = Color.parseColor("#FC9153");
        while (stack.size() > 0) {

            Range range = stack.pop();
            // Trace for "ab{cd}e": the match has start 2 and end 6. Removing index 2 gives
            // "abcd}e" and moves the closing brace to end-2 = 4. Removing that gives "abcde", and
            // the span from 2 to 4 covers "cd".
            spannableStringBuilder.delete(range.start, range.start + 1);
            spannableStringBuilder.delete((range.end - 2), (range.end - 1));
            // An empty pair "{}" gives start equal to end-2, so its span has zero length.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(hostColor), range.start, (range.end - 2), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableStringBuilder;
    }

    public static CharSequence highlightWithColors(String text, int color1, int color2) {
        Matcher m = Pattern.compile(UniversalHighlightUtil.regularExpression).matcher(text);
        java.util.Stack<Range> stack = new java.util.Stack();

        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Only one pop happens, so only the last brace pair in the text is stripped and colored;
        // earlier pairs keep their braces and fall inside the color1 span before it.
        if (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            spannableStringBuilder.delete((range.end - 2), (range.end - 1));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color2), range.start, (range.end - 2), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // color1 covers everything before and after the segment, using offsets taken after
            // both braces were removed.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color1), 0, range.start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color1), (range.end - 2), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }


        return spannableStringBuilder;
    }

    public static CharSequence highlightStyled(String text, int color1, int color2, int textSize, boolean bold) {
        Matcher m = Pattern.compile(UniversalHighlightUtil.regularExpression).matcher(text);
        java.util.Stack<Range> stack = new java.util.Stack();

        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        // Every pair is styled, and each pass paints color1 over the text before its own range;
        // only the last pair's pass also paints color1 after its range, so no pair loses color2.
        boolean lastPair = true;
        while (stack.size() > 0) {
            Range range = stack.pop();
            spannableStringBuilder.delete(range.start, range.start + 1);
            spannableStringBuilder.delete((range.end - 2), (range.end - 1));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color2), range.start, (range.end - 2), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // textSize is in dp because the span's second argument is true; zero or a negative
            // value leaves the size alone.
            if (textSize > 0) {
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), range.start, (range.end - 2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold) {
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), range.start, (range.end - 2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color1), 0, range.start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (lastPair) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(color1), (range.end - 2), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                lastPair = false;
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Matches an opening brace, any run of characters other than a closing brace, then the closing
     * brace; an opening brace inside a segment is kept as text, so "{a{b}" colors "a{b".
     */
    private final static String regularExpression = "\\{[^}]*\\}";

    /**
     * Offsets of one regex match in the original text, start inclusive and end exclusive.
     */
    static class Range {
        public final int start;
        public final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
