package com.didi.hummer2.adapter.font;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Resolves the font family that a page's style names into a typeface.
 */
public interface IFontAdapter {
    Typeface a(Context context, String fontFamilyName, int fontStyle);
}
