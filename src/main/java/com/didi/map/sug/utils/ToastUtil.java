/*
 * Shows horizontally centered custom toasts with an info icon and a message. Every public method
 * builds its toast through createToast from one shared layout and shows it right away. The
 * string-resource overloads first resolve the text with the caller's context.
 */
package com.didi.map.sug.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.map.sug.R;

public class ToastUtil {
    private static Toast createToast(Context context, String msg, int iconResId, int duration) {
        // From Android 11 (API 30) on, the application context replaces the caller's context for
        // both inflation and the Toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context = context.getApplicationContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.sug_layout_common_toast, null);

        // An ID of 0 or more shows the icon, and a negative one hides the whole icon container.
        // All the public methods here pass an icon.
        if (iconResId > -1) {
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
            iconView.setImageResource(iconResId);
        } else {
            view.findViewById(R.id.ll_icon_root).setVisibility(View.GONE);
        }

        TextView msgView = (TextView) view.findViewById(R.id.tv_msg);
        msgView.setText(msg);
        // The content description lets screen readers announce the message.
        msgView.setContentDescription(msg);

        // Constructing a Toast needs a thread with a Looper, normally the main thread.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        return toast;
    }

    public static void showLongInfo(Context context, int strResId) {
        showLongInfo(context, context.getResources().getString(strResId));
    }

    public static void showShortInfo(Context context, int strResId) {
        showShortInfo(context, context.getResources().getString(strResId));
    }

    public static void showLongInfo(Context context, String message) {
        Toast toast = createToast(context, message, R.drawable.icon_toast_info, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showShortInfo(Context context, String message) {
        Toast toast = createToast(context, message, R.drawable.icon_toast_info, Toast.LENGTH_SHORT);
        toast.show();
    }
}
