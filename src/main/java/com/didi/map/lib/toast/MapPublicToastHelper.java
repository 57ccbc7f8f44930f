package com.didi.map.lib.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The map modules' toasts.
 */
public class MapPublicToastHelper {

    /** A short toast that tells the whole message (no text, or no context, shows none). */
    public static void showShortCompleteInfo(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
