/*
 * Turns plain strings into styled CharSequences for display. One method colors runs of digits and
 * dots. The other methods find {...} pairs with a regex, delete the braces, and apply color, bold
 * or size spans to the enclosed text. Each brace method pushes the match ranges onto a stack and
 * pops them, so the rightmost pair is edited first and deleting its braces never moves the offsets
 * of pairs still waiting. Color strings go through Color.parseColor, which throws
 * IllegalArgumentException on a malformed value.
 */
package com.didi.skeleton.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.didi.sdk.util.TextUtil;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightUtil {

    /**
     * A match stops at the first closing brace, so pairs don't nest: in "{a{b}c}" the match is
     * "{a{b}", and the inner '{' stays in the text.
     */
    public static final String BRACE_REGEX = "\\{[^}]*\\}";
    /**
     * Matches any run of digits and dots, so "v1.2" yields "1.2", and a lone "." matches as well.
     */
    public static final String NUMBER_REGEX = "[\\d.]+";

    /**
     * Holds a half-open range [start, end), taken from Matcher.start() and Matcher.end() and
     * measured in offsets of the original raw string.
     */
    public static class Range {
        public final int start;
        public final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /*
     *  高亮数字，颜色和加粗可选
     */
    public static CharSequence highlightNumbers(String raw, String color, boolean isBold) {
        if (raw == null) {
            return "";
        }
        final String NUMBER_PATTERN = "[\\d.]+";
        Pattern p = Pattern.compile(NUMBER_PATTERN);
        Matcher m = p.matcher(raw);
        // Nothing is deleted in this method, so popping the ranges in reverse order has no effect
        // on the result.
        Stack<Range> stack = new Stack<>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(raw);
        int colorInt = Color.parseColor(color);
        while (stack.size() > 0) {
            Range range = stack.pop();
            // SPAN_INCLUSIVE_INCLUSIVE makes text inserted later at either edge of the range take
            // the span too.
            ssb.setSpan(new ForegroundColorSpan(colorInt), range.start, range.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (isBold) {
                ssb.setSpan(new StyleSpan(Typeface.BOLD), range.start, range.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return ssb;
    }

    /*
     * 将{}中的字符颜色高亮，去掉｛｝
     */
    public static CharSequence highlightBracedOrange(final String raw) {
        if (raw == null) {
            return "";
        }
        final String BRACE_PATTERN = "\\{[^}]*\\}";
        Pattern p = Pattern.compile(BRACE_PATTERN);
        Matcher m = p.matcher(raw);
        Stack<Range> stack = new Stack<>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(raw);
        int colorInt = Color.parseColor("#ff7f41");
        while (stack.size() > 0) {
            Range range = stack.pop();
            // Worked example for "a{bc}d": the match is start 1, end 5. Deleting index 1 gives
            // "abc}d", the closing brace now sits at end - 2 = 3 and the next line removes it, and
            // "bc" ends up at 1 to 3.
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            // After the two deletions the enclosed text spans range.start to range.end - 2,
            // because two characters were removed.
            ssb.setSpan(new ForegroundColorSpan(colorInt), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /*
     * 去掉｛｝,被{}括起来的字体加粗
     */
    public static CharSequence highlightBracedBold(final String raw) {
        if (raw == null) {
            return "";
        }
        final String BRACE_PATTERN = "\\{[^}]*\\}";
        Pattern p = Pattern.compile(BRACE_PATTERN);
        Matcher m = p.matcher(raw);
        Stack<Range> stack = new Stack<>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(raw);
        int colorInt = Color.parseColor("#FC9153");
        while (stack.size() > 0) {
            Range range = stack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            // Only a bold span is applied to the enclosed text; no color span is set on it.
            ssb.setSpan(new StyleSpan(Typeface.BOLD), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }


    /*
     * color代表｛｝中的字体的颜色，size代表｛｝中的字体的大小，｛｝外的字体设置成为粗体
     */
    public static CharSequence highlightBracedStyled(final String raw, final String color, int size) {
        if (TextUtil.isEmpty(raw)) {
            return "";
        }
        final String BRACE_PATTERN = "\\{[^}]*\\}";
        Pattern p = Pattern.compile(BRACE_PATTERN);
        Matcher m = p.matcher(raw);
        Stack<Range> stack = new Stack<>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(raw);
        int colorInt = Color.parseColor(color);
        if (stack.size() == 0) {
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, stack.size(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // end marks the left edge of the part already handled, measured in the builder before this
        // pair's braces are removed.
        int end = raw.length();
        while (stack.size() > 0) {
            Range range = stack.pop();
            // Trace for "ab{cd}ef": start 2, end 6, length 8. "ef" at 6..8 is bolded, end becomes
            // 2, the braces are removed to give "abcdef", and "cd" at 2..4 gets the color and
            // size.
            if (range.end < end) {
                ssb.setSpan(new StyleSpan(Typeface.BOLD), range.end, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            end = range.start;
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            ssb.setSpan(new ForegroundColorSpan(colorInt), range.start, range.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // The one-argument AbsoluteSizeSpan takes pixels, unlike the dip variant used in
            // highlightBracedAbsoluteSize.
            ssb.setSpan(new AbsoluteSizeSpan(size), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        }
        // This bolds the text before the first pair. With no pairs, end is still raw.length(), so
        // the whole text is bolded.
        if (end > 0) {
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /*
     * 将{}中的字符颜色高亮，去掉｛｝,enableBold为true时被{}括起来的字体加粗
     */
    public static CharSequence highlightBracedOptionalBold(final String raw, final String color, boolean enableBold) {
        if (TextUtil.isEmpty(raw)) {
            return "";
        }
        final String BRACE_PATTERN = "\\{[^}]*\\}";
        Pattern p = Pattern.compile(BRACE_PATTERN);
        Matcher m = p.matcher(raw);
        Stack<Range> stack = new Stack<>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(raw);
        int colorInt = Color.parseColor(color);
        if (stack.size() == 0) {
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, stack.size(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        int end = raw.length();
        while (stack.size() > 0) {
            Range range = stack.pop();
            // The text after each pair, up to the next pair or the end, is bolded whatever
            // enableBold says. Text before the first pair is left unbolded, because no final
            // 0..end span is set.
            if (range.end < end) {
                ssb.setSpan(new StyleSpan(Typeface.BOLD), range.end, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            end = range.start;
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            ssb.setSpan(new ForegroundColorSpan(colorInt), range.start, range.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (enableBold) {
                ssb.setSpan(new StyleSpan(Typeface.BOLD), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return ssb;
    }

    /**
     * {}外包颜色， {}内包颜色，只处理最后一个{}
     *
     * @param raw         含有{}的文本
     * @param outColor    {}外包颜色
     * @param innerColor  {}内包颜色
     * @return CharSequence
     */
    public static CharSequence highlightBracedPair(final String raw, int outColor, int innerColor) {
        final String BRACE_PATTERN = "\\{[^}]*\\}";
        Pattern p = Pattern.compile(BRACE_PATTERN);
        Matcher m = p.matcher(raw);
        Stack<Range> stack = new Stack<>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(raw);
        // Only the last match is popped, so earlier pairs keep their braces and fall inside the
        // outColor span.
        if (stack.size() > 0) {
            Range range = stack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            ssb.setSpan(new ForegroundColorSpan(innerColor), range.start, range.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(outColor), 0, range.start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // After the deletions, range.end - 2 is the first index after the inner text, so this
            // span covers the rest of the builder.
            ssb.setSpan(new ForegroundColorSpan(outColor), range.end - 2, ssb.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /**
     * Strips every brace pair and colors the enclosed text with the parsed caller color, changing
     * neither weight nor size.
     */
    public static CharSequence highlightBracedColor(final String raw, String color) {
        final String BRACE_PATTERN = "\\{[^}]*\\}";
        Pattern p = Pattern.compile(BRACE_PATTERN);
        Matcher m = p.matcher(raw);
        Stack<Range> stack = new Stack<>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(raw);
        int colorInt = Color.parseColor(color);
        while (stack.size() > 0) {
            Range range = stack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            ssb.setSpan(new ForegroundColorSpan(colorInt), range.start, range.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }


    /*
     * 相对大小 参数为相对值    color 固定为#FC9153
     */
    public static CharSequence highlightBracedRelativeSize(final String raw, float relativeSize) {
        final String BRACE_PATTERN = "\\{[^}]*\\}";
        Pattern p = Pattern.compile(BRACE_PATTERN);
        Matcher m = p.matcher(raw);
        Stack<Range> stack = new Stack<>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(raw);
        int colorInt = Color.parseColor("#FC9153");
        while (stack.size() > 0) {
            Range range = stack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            ssb.setSpan(new ForegroundColorSpan(colorInt), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // RelativeSizeSpan multiplies the current text size; for example, 1.5f makes the
            // braced text half again as large.
            ssb.setSpan(new RelativeSizeSpan(relativeSize), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }


    /**
     * 对{}内的内容处理颜色和相对字体大小
     * 如果color为""或者null，则不设置字体颜色
     */
    public static CharSequence highlightBracedSizeColor(final String raw, float relativeSize, String color) {
        final String BRACE_PATTERN = "\\{[^}]*\\}";
        Pattern p = Pattern.compile(BRACE_PATTERN);
        Matcher m = p.matcher(raw);
        Stack<Range> stack = new Stack<>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(raw);
        while (stack.size() > 0) {
            Range range = stack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            // The color is parsed anew for each pair. A null or empty color skips the color span,
            // but the size span below still applies.
            if (!TextUtils.isEmpty(color)) {
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            ssb.setSpan(new RelativeSizeSpan(relativeSize), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }


    /*
     * 绝对大小 参数为绝对值(dip)    color 固定为#FC9153
     */
    public static CharSequence highlightBracedAbsoluteSize(final String raw, int absoluteSize) {
        final String BRACE_PATTERN = "\\{[^}]*\\}";
        Pattern p = Pattern.compile(BRACE_PATTERN);
        Matcher m = p.matcher(raw);
        Stack<Range> stack = new Stack<>();
        while (m.find()) {
            stack.push(new Range(m.start(), m.end()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(raw);
        int colorInt = Color.parseColor("#FC9153");
        while (stack.size() > 0) {
            Range range = stack.pop();
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            ssb.setSpan(new ForegroundColorSpan(colorInt), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The true argument makes absoluteSize a dip value that is scaled by screen density.
            ssb.setSpan(new AbsoluteSizeSpan(absoluteSize, true), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

}
