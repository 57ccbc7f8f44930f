package com.didi.beatles.im.access.card;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

/**
 * The IM cards' highlight: the parts of a text in braces, "{...}", are shown highlighted and the
 * braces are dropped. A brace left open highlights nothing.
 */
public final class HighlightHelper {

    /** The IM palette's first colour. */
    private static final int HIGHLIGHT_COLOR = 0xFFFF7C46;

    private HighlightHelper() {
    }

    /** The text with its braced parts in that colour and size (dp). */
    public static CharSequence processIMHighlightWithSize(String text, @ColorInt int color, int sizeDp) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableStringBuilder out = new SpannableStringBuilder();
        int from = 0;
        while (from < text.length()) {
            int open = text.indexOf('{', from);
            int close = open < 0 ? -1 : text.indexOf('}', open + 1);
            if (close < 0) {
                out.append(text, from, text.length());
                break;
            }
            out.append(text, from, open);
            int start = out.length();
            out.append(text, open + 1, close);
            out.setSpan(new ForegroundColorSpan(color), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            out.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = close + 1;
        }
        return out;
    }

    /** The text with its braced parts in the IM SDK's highlight colour, at the text's size. */
    public static CharSequence processIMHighlight(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableStringBuilder out = new SpannableStringBuilder();
        int from = 0;
        while (from < text.length()) {
            int open = text.indexOf('{', from);
            int close = open < 0 ? -1 : text.indexOf('}', open + 1);
            if (close < 0) {
                out.append(text, from, text.length());
                break;
            }
            out.append(text, from, open);
            int start = out.length();
            out.append(text, open + 1, close);
            out.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = close + 1;
        }
        return out;
    }
}
