package com.mivalio.alvilix.driver.ui.support;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * A text with parts drawn in another colour.
 */
public class HighlightText extends SpannableString {

    public HighlightText(CharSequence source) {
        super(source);
    }

    /** Draws the characters from start (inclusive) to end (exclusive) in the colour. */
    public void setColorSpan(int color, int start, int end) {
        setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
