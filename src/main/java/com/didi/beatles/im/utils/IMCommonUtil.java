package com.didi.beatles.im.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Pages the IM SDK opens for a link of a message or banner. */
public final class IMCommonUtil {

    private static final String TAG = "IMCommonUtil";

    private IMCommonUtil() {
    }

    /** Opens the page that handles the link (a web page or an app scheme); an empty link opens nothing. */
    public static void startUriActivity(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            IMLog.e(TAG, "no page for " + link, e);
        }
    }
}
