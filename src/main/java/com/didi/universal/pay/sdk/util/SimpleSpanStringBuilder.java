package com.didi.universal.pay.sdk.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/** Text whose runs of digits can be coloured and resized in one call. */
public class SimpleSpanStringBuilder extends SpannableStringBuilder {

    public SimpleSpanStringBuilder(CharSequence text) {
        super(text);
    }

    /** Gives every run of digits the colour and the size relative to the rest of the text. */
    public SimpleSpanStringBuilder spanNums(int color, float relativeSize) {
        int i = 0;
        while (i < length()) {
            if (!Character.isDigit(charAt(i))) {
                i++;
                continue;
            }
            int start = i;
            while (i < length() && Character.isDigit(charAt(i))) {
                i++;
            }
            setSpan(new ForegroundColorSpan(color), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSpan(new RelativeSizeSpan(relativeSize), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
