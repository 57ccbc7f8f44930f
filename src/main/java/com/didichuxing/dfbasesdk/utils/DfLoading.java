package com.didichuxing.dfbasesdk.utils;

import android.content.Context;

/**
 * One shared face SDK loading for pages that show and hide it around a request: showing again
 * replaces the loading that is up.
 */
public class DfLoading {

    private static DiSafetyLoading current;

    public static synchronized void show(Context context) {
        dismiss();
        current = new DiSafetyLoading(context);
        current.show();
    }

    /** The same as {@link #show(Context)}. */
    public static void showLoading(Context context) {
        show(context);
    }

    public static synchronized void dismiss() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }

    /** The same as {@link #dismiss()}. */
    public static void hideLoading() {
        dismiss();
    }
}
