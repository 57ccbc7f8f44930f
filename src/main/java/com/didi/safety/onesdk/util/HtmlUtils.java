/*
 * Converts HTML text to a Spanned, passing an empty string to Html.fromHtml when given null.
 */
package com.didi.safety.onesdk.util;

import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {
    public static Spanned fromHtml(String html) {
        if (html == null) {
            html = "";
        }
        return Html.fromHtml(html);
    }
}
