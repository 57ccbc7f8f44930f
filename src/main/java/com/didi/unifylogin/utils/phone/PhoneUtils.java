package com.didi.unifylogin.utils.phone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.unifylogin.utils.LoginLog;

/**
 * The phone's own abilities the login pages use.
 */
public class PhoneUtils {

    /** Opens the page in the phone's browser; with no browser nothing opens. */
    public static void actionBrowser(Context context, String url) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LoginLog.write("PhoneUtils no browser for " + url);
        }
    }

    /** The number as entered without the spaces the input puts in for display; null stays null. */
    public static String toNormalPhone(String phone) {
        return phone == null ? null : phone.replace(" ", "");
    }

    /**
     * The number for display as it is typed: its digits grouped 3-4-4 ("138 0000 0000"); a text
     * that is not all digits stays as it is, and null gives "".
     */
    public static String toSpecialPhone(String phone) {
        String raw = toNormalPhone(phone);
        if (raw == null) {
            return "";
        }
        if (!isNum(raw)) {
            return phone;
        }
        StringBuilder special = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i == 3 || i == 7) {
                special.append(' ');
            }
            special.append(raw.charAt(i));
        }
        return special.toString();
    }

    /**
     * The number with its middle digits hidden for display: the first three and the last four
     * stay ("138****0000"); a number too short to hide any digits stays as it is, and null gives "".
     */
    public static String hideMiddleDigital(String phone) {
        String raw = toNormalPhone(phone);
        if (raw == null) {
            return "";
        }
        if (raw.length() < 8) {
            return raw;
        }
        StringBuilder hidden = new StringBuilder(raw.substring(0, 3));
        for (int i = 3; i < raw.length() - 4; i++) {
            hidden.append('*');
        }
        return hidden.append(raw.substring(raw.length() - 4)).toString();
    }

    /** Whether the text is digits only (and not empty). */
    public static boolean isNum(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
