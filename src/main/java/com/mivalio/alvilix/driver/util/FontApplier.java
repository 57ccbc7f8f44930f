package com.mivalio.alvilix.driver.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets the digit font of the older version's figures (fonts/Fin-DINAlternate-Bold.ttf in the
 * assets) on a text view. The font is loaded once; if it can't be read the view keeps its font.
 */
public class FontApplier {

    private static final String DIGIT_FONT = "fonts/Fin-DINAlternate-Bold.ttf";
    private static Typeface digitTypeface;

    public static void applyFont(Context context, TextView textView) {
        if (textView == null) {
            return;
        }
        Typeface typeface = getDigitTypeface(context);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    private static synchronized Typeface getDigitTypeface(Context context) {
        if (digitTypeface == null) {
            try {
                digitTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), DIGIT_FONT);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return digitTypeface;
    }
}
