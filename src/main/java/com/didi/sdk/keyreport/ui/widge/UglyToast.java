package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.sdk.keyreport.R;

/**
 * The report pages' toast: a dark box with the message, after an error or a done mark when the
 * caller asks for the icon. It shows in the middle of the screen, or, given a base height, that
 * far above the bottom (over the bottom panel the message is about).
 */
public final class UglyToast {

    private static final int NO_BASE_HEIGHT = -1;

    private UglyToast() {
    }

    public static void showLongError(Context context, String message, boolean showIcon) {
        show(context, message, false, showIcon, NO_BASE_HEIGHT, Toast.LENGTH_LONG);
    }

    public static void showLongError(Context context, String message, int toastBaseHeight, boolean showIcon) {
        show(context, message, false, showIcon, toastBaseHeight, Toast.LENGTH_LONG);
    }

    public static void showLongCompleteMessage(boolean showIcon, Context context, String message) {
        show(context, message, true, showIcon, NO_BASE_HEIGHT, Toast.LENGTH_LONG);
    }

    public static void showLongCompleteMessage(Context context, String message, int toastBaseHeight, boolean showIcon) {
        show(context, message, true, showIcon, toastBaseHeight, Toast.LENGTH_LONG);
    }

    public static void showShortError(Context context, String message, boolean showIcon) {
        show(context, message, false, showIcon, NO_BASE_HEIGHT, Toast.LENGTH_SHORT);
    }

    public static void showShortCompleted(Context context, String message, boolean showIcon) {
        show(context, message, true, showIcon, NO_BASE_HEIGHT, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String message, boolean complete, boolean showIcon,
            int toastBaseHeight, int duration) {
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        View view = LayoutInflater.from(appContext).inflate(R.layout.report_ugly_toast, null);
        ((TextView) view.findViewById(R.id.report_ugly_toast_text)).setText(message);
        ImageView icon = view.findViewById(R.id.report_ugly_toast_icon);
        if (showIcon) {
            icon.setImageResource(complete ? R.drawable.report_ugly_toast_complete : R.drawable.report_ugly_toast_error);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setDuration(duration);
        if (toastBaseHeight >= 0) {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toastBaseHeight);
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
