package com.didi.universal.pay.biz.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text with an amount in it, e.g. "Pay 1,234.50 yuan", whose amount can be shown larger than
 * the words around it.
 */
public class UniversalNumberUtil extends SpannableStringBuilder {

    /** An amount: digits with thousands commas, and decimals if any. */
    private static final Pattern NUMBER = Pattern.compile("\\d[\\d,]*(\\.\\d+)?");

    public UniversalNumberUtil(CharSequence text) {
        super(text);
    }

    /** The first amount in the text, e.g. "1,234.50"; null when it holds none. */
    public static String findAmount(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = NUMBER.matcher(text);
        return m.find() ? m.group() : null;
    }

    /** Shows the first amount at the given multiple of the text's size; nothing without an amount. */
    public void enlargeAmount(float ratio) {
        Matcher m = NUMBER.matcher(this);
        if (m.find()) {
            setSpan(new RelativeSizeSpan(ratio), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
