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

    /**
     * The address with the parameter added to its query, the value as given (a caller encodes
     * what needs it, as the login does with the server's message).
     */
    public static String appendQueryParameter(String url, String key, String value) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        String pair = key + "=" + value;
        return uri.buildUpon().encodedQuery(query == null || query.isEmpty() ? pair : query + "&" + pair).build().toString();
    }
}
