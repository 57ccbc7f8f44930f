package com.didi.beatles.im.utils;

import android.content.Context;
import android.widget.Toast;

/** The IM SDK's toasts. */
public final class IMToastHelper {

    private IMToastHelper() {
    }

    /** Shows an error text for long; nothing without a context or a text. */
    public static void showLongError(Context context, String text) {
        if (context == null || IMTextUtil.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** Shows an error text for a short while; nothing without a context or a text. */
    public static void showShortError(Context context, String text) {
        if (context == null || IMTextUtil.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
