package com.didi.alvilix.driver.base.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * Text that the server or the resources give as HTML (bold, colour, line breaks) is shown through
 * toSpanned.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** Null reads as an empty text. */
    public static Spanned toSpanned(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
