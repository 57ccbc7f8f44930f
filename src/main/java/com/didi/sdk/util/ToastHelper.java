package com.didi.sdk.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows short and long toasts. The kind of message (info, error, completed, warning) is put in
 * front of the text, so that the user can tell them apart.
 */
public class ToastHelper {

    private static final String PREFIX_ERROR = "✕ ";
    private static final String PREFIX_COMPLETED = "✓ ";
    private static final String PREFIX_WARNING = "! ";

    public static void show(Context context, String text) {
        show(context, "", text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int gravity, int yOffset) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        toast.setGravity(gravity == 0 ? Gravity.CENTER : gravity, 0, yOffset);
        toast.show();
    }

    public static void showShortInfo(Context context, String text) {
        show(context, "", text, Toast.LENGTH_SHORT);
    }

    public static void showShortInfo(Context context, int resId) {
        showShortInfo(context, string(context, resId));
    }

    public static void showShortError(Context context, String text) {
        show(context, PREFIX_ERROR, text, Toast.LENGTH_SHORT);
    }

    public static void showShortError(Context context, int resId) {
        showShortError(context, string(context, resId));
    }

    public static void showShortCompleted(Context context, String text) {
        show(context, PREFIX_COMPLETED, text, Toast.LENGTH_SHORT);
    }

    public static void showShortCompleted(Context context, int resId) {
        showShortCompleted(context, string(context, resId));
    }

    public static void showShortWaring(Context context, String text) {
        show(context, PREFIX_WARNING, text, Toast.LENGTH_SHORT);
    }

    public static void showShortWaring(Context context, int resId) {
        showShortWaring(context, string(context, resId));
    }

    public static void showLongInfo(Context context, String text) {
        show(context, "", text, Toast.LENGTH_LONG);
    }

    public static void showLongInfo(Context context, int resId) {
        showLongInfo(context, string(context, resId));
    }

    public static void showLongError(Context context, String text) {
        show(context, PREFIX_ERROR, text, Toast.LENGTH_LONG);
    }

    public static void showLongError(Context context, int resId) {
        showLongError(context, string(context, resId));
    }

    public static void showLongCompleted(Context context, String text) {
        show(context, PREFIX_COMPLETED, text, Toast.LENGTH_LONG);
    }

    public static void showLongCompleted(Context context, int resId) {
        showLongCompleted(context, string(context, resId));
    }

    public static void showLongCompleteMessage(Context context, String text) {
        showLongCompleted(context, text);
    }

    public static void showLongWaring(Context context, String text) {
        show(context, PREFIX_WARNING, text, Toast.LENGTH_LONG);
    }

    private static String string(Context context, int resId) {
        return context == null ? null : context.getString(resId);
    }

    private static void show(Context context, String prefix, String text, int duration) {
        if (context == null || TextUtil.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), prefix + text, duration).show();
    }
}
