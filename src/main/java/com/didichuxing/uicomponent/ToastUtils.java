/*
 * Builds and shows toasts with a custom view. Each public helper funnels into showToast, taking
 * the text from a string resource or a CharSequence. The icon comes from a drawable id, from a
 * Type via iconFor, or is left out. Every helper except showToast and showToastWithType fixes the
 * duration to Toast.LENGTH_LONG. showToast picks one of two layouts depending on whether an icon
 * is given, then fills its text view.
 */
package com.didichuxing.uicomponent;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class ToastUtils {
    public static final String TAG = "Toast";
    /**
     * Marks "no icon"; any other int is treated as a drawable id and selects the icon layout.
     */
    public static final int NO_ICON = -1;

    public enum Type {
        NONE, SUCCESS, ERROR, WARN, CONFIRM, LOADING;
    }

    /**
     * ERROR and CONFIRM fall through to default, so they get the plain text layout just like NONE.
     */
    public static int iconFor(@NonNull Type type){
        switch (type) {
            case NONE:
                return NO_ICON;
            case SUCCESS:
                return R.drawable.uicomponent_toast_icon_right;
            case WARN:
                return R.drawable.uicomponent_toast_icon_warn;
            case LOADING:
                return R.drawable.uicomponent_toast_icon_loading;
            default:
                return NO_ICON;
        }
    }

    public static void showToast(Context context, CharSequence text,
                                  @DrawableRes int iconRes,
                                  int duration) {
        // Off the main thread the call returns without showing anything. This check comes before
        // the text and context checks.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new StringBuilder().append("Show toast should be called in main thread. Content = ").append((Object) text);
            Exception e = new Exception();
            return;
        }

        if (TextUtils.isEmpty(text)) {// 没有文本,返回
            return;
        }

        if (context == null) { // 如果为空,返回
            return;
        }

        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // Icon toasts are centered on screen, while plain ones keep the platform's default
        // position.
        if (iconRes != NO_ICON) {
            view = inflater.inflate(R.layout.uicomponent_toast_with_icon, null);
            ImageView imageView = view.findViewById(R.id.toast_img);
            imageView.setImageResource(iconRes);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            view = inflater.inflate(R.layout.uicomponent_layout_toast, null);
        }
        TextView textView = view.findViewById(R.id.toast_txt);
        textView.setText(text);

        toast.setView(view);
        toast.setDuration(duration);
        new StringBuilder().append("Show toast:").append((Object) text);
        toast.show();
    }

    public static void showToastWithType(Context context, CharSequence text,
                                 Type type,
                                 int duration) {
        showToast(context, text, iconFor(type), duration);
    }

    public static void showResourceMessage(Context context, @StringRes int resId) {
        showResourceWithType(context, resId, Type.NONE);
    }


    public static void showResourceWithIcon(Context context, @StringRes int resId,
                                            @DrawableRes int iconResId) {
        // getResources is called before showToast's null check, so context must not be null here;
        // the same holds in showResourceWithType.
        showToast(context, context.getResources().getText(resId), iconResId, Toast.LENGTH_LONG);
    }

    public static void showResourceWithType(Context context, @StringRes int resId,
                                            Type type) {
        showMessageWithType(context, context.getResources().getText(resId), type);
    }

    public static void showMessage(Context context, CharSequence msg) {
        showToastWithType(context, msg, Type.NONE, Toast.LENGTH_LONG);
    }

    public static void showMessageWithIcon(Context context, CharSequence msg,
                                           @DrawableRes int iconRes) {
        showToast(context, msg, iconRes, Toast.LENGTH_LONG);
    }


    public static void showMessageWithType(Context context, CharSequence text,
                                           Type type) {
        showToastWithType(context, text, type, Toast.LENGTH_LONG);
    }
}
