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
}
