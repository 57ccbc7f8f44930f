/*
 * Shows custom-layout toasts with optional icons, from text or string resources. The resource
 * overloads resolve the text and the typed overloads map a Type to an icon. Both then go through
 * showWithIcon, which refuses off the main thread or with empty text, inflates one of two layouts
 * and logs the shown text. Every public show path uses Toast.LENGTH_LONG. showModelToast is a
 * separate full-screen variant.
 */
package com.mivalio.alvilix.driver.util;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

public class ToastUtils {
    /**
     * Marks "no icon": showWithIcon then uses the plain layout and keeps the toast's default
     * position.
     */
    public static final int NO_ICON = -1;
    private static final String TAG = "Toast";

    public static void show(Context context, int resId) {
        showWithType(context, resId, Type.NONE);
    }

    public static void showWithType(Context context, int resId, Type type) {
        showWithType(context, context.getResources().getText(resId), type);
    }

    public static void show(Context context, CharSequence text) {
        showTyped(context, text, Type.NONE, Toast.LENGTH_LONG);
    }

    public static void showWithType(Context context, CharSequence text, Type type) {
        showTyped(context, text, type, Toast.LENGTH_LONG);
    }

    public static void show(Context context, CharSequence text, int icon) {
        showWithIcon(context, text, icon, Toast.LENGTH_LONG);
    }

    public static void show(Context context, int resId, int icon) {
        showWithIcon(context, context.getResources().getText(resId), icon, Toast.LENGTH_LONG);
    }

    private static void showTyped(Context context, CharSequence text, Type type, int duration) {
        int icon = iconForType(type);
        showWithIcon(context, text, icon, duration);
    }

    private static void showWithIcon(Context context, CharSequence text, int icon, int duration) {
        if (!CollectionUtil.isMainThread()) {
            // The new Exception is passed only to log the caller's stack trace; nothing is thrown.
            PLog.e(TAG, "Show toast should be called in main thread. Content = " + text, new Exception());
            return;
        }
        if (TextUtils.isEmpty(text)) {
            PLog.e(TAG, "Content is empty.");
            return;
        }
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // Toasts with an icon use the icon layout and are centered on screen.
        if (icon != NO_ICON) {
            view = inflater.inflate(R.layout.layout_toast_with_icon, null);
            ((ImageView) view.findViewById(R.id.toast_img)).setImageResource(icon);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            view = inflater.inflate(R.layout.layout_toast, null);
        }
        ((TextView) view.findViewById(R.id.toast_txt)).setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        PLog.i(TAG, "Show toast:" + text);
        toast.show();
    }

    /**
     * Only WARN, SUCCESS and LOADING have icons; NONE, ERROR and CONFIRM fall through to NO_ICON
     * and show text only.
     */
    private static int iconForType(@NonNull Type type) {
        switch (type) {
            case WARN:
                return R.drawable.toast_icon_warn;
            case SUCCESS:
                return R.drawable.toast_icon_right;
            case LOADING:
                return R.drawable.toast_icon_loading;

        }
        return NO_ICON;
    }

    public static void showModelToast(Context context, int resId) {
        showModelToast(context, context.getString(resId));
    }

    /**
     * Unlike showWithIcon, it neither checks the thread nor rejects empty text. Gravity.FILL
     * stretches the toast across the screen.
     */
    public static void showModelToast(Context context, CharSequence text) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_model_toast, null);
        ((TextView) view.findViewById(R.id.toast_txt)).setText(text);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.show();
    }

    public enum Type {
        NONE, SUCCESS, ERROR, WARN, CONFIRM, LOADING
    }
}
