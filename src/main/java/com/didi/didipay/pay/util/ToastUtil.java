/*
 * Shows toasts from string resources, plain text or format strings, either short or with a given
 * duration. Every overload ends in showToastTextWithDuration, which creates the Toast and shows
 * it. The format variants use String.format with the default locale; for example, "%d left" with 3
 * gives "3 left".
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 显示工具
 */
public class ToastUtil {
    public static void showToastResId(Context ctx, int id) {
        // getText keeps styled resource text, whereas the formatted variants use getString, which
        // drops the styling before String.format runs.
        showToastTextWithDuration(ctx, ctx.getResources().getText(id), Toast.LENGTH_SHORT);
    }

    public static void showToastResIdWithDuration(Context ctx, int id, int duration) {
        showToastTextWithDuration(ctx, ctx.getResources().getText(id), duration);
    }

    public static void showFormattedToastResIdWithDuration(Context ctx, int id, int duration,
                                                           Object... args) {
        showToastTextWithDuration(ctx, String.format(ctx.getResources().getString(id),
                args), duration);
    }

    public static void showFormattedToastResId(Context ctx, int id, Object... args) {
        showToastTextWithDuration(ctx, String.format(ctx.getResources().getString(id),
                args), Toast.LENGTH_SHORT);
    }

    public static void showToastText(Context ctx, CharSequence text) {
        showToastTextWithDuration(ctx, text, Toast.LENGTH_SHORT);
    }

    public static void showToastTextWithDuration(Context ctx, CharSequence text, int duration) {
        // The duration goes to Toast.makeText unchanged and is expected to be Toast.LENGTH_SHORT
        // or LENGTH_LONG. The calling thread needs a Looper, normally the main thread.
        Toast.makeText(ctx, text, duration).show();
    }

    public static void showFormattedToastTextWithDuration(Context ctx, String str, int duration,
                                                          Object... args) {
        showToastTextWithDuration(ctx, String.format(str, args), duration);
    }

    public static void showFormattedToastText(Context ctx, String format, Object... args) {
        showToastTextWithDuration(ctx, String.format(format, args), Toast.LENGTH_SHORT);
    }
}
