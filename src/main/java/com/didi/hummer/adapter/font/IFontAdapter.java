package com.didi.hummer.adapter.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Resolves the font family that a Hummer1 page's style names into a typeface; the app sets one
 * in HummerConfig (the compat config lends it Hummer2's).
 */
public interface IFontAdapter {
    Typeface a(Context context, String fontFamilyName, int fontStyle);
}
