package com.mivalio.alvilix.driver.util;

import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannedString;
import android.text.Spanned;

/**
 * Server texts of the older version: HTML markup shown as styled text, and numbers in text.
 */
public class HtmlUtil {

    /** The markup as styled text; null gives empty text. */
    public static Spanned fromHtml(String html) {
        if (html == null) {
            return new SpannedString("");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /** True for a whole number written in decimal digits, with an optional leading minus. */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("-?\\d+");
    }

    /** The address with the parameter added to its query (the value encoded). */
    public static String appendQueryParameter(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
