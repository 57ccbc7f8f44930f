package com.mivalio.alvilix.driver.ui.support;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;

import com.mivalio.alvilix.driver.App;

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

    /** Draws the drawable in place of the characters from start (inclusive) to end (exclusive). */
    public void setImageSpan(@DrawableRes int drawableRes, int start, int end) {
        setSpan(new ImageSpan(App.getContext(), drawableRes, DynamicDrawableSpan.ALIGN_BASELINE),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Colours each run of digits in the text and scales its size by the given factor. */
    public void setHighlight(int color, float sizeScale) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d+").matcher(toString());
        while (matcher.find()) {
            setColorSpan(color, matcher.start(), matcher.end());
            setSpan(new android.text.style.RelativeSizeSpan(sizeScale), matcher.start(), matcher.end(),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
