package com.didi.alvilix.driver.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.alvilix.driver.base.BaseApplication;

/**
 * Short toasts from a text or a string resource. An empty text shows nothing.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getText(resId));
        }
    }

    public static void showResToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showToastMessage(Context context, String message) {
        showToast(context, message);
    }

    /** Same as {@link #showMessage}. */
    public static void m(Context context, String message) {
        showToast(context, message);
    }

    /** Shows a string resource from any thread, with the application as context. */
    public static void showToastOnUiThread(final int resId) {
        UiThreadHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(BaseApplication.getApplication(), resId);
            }
        });
    }
}
