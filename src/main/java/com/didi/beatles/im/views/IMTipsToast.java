package com.didi.beatles.im.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.beatles.im.R;

/** The IM SDK's tip toast: an icon over a line of text, in the middle of the screen. */
public final class IMTipsToast {

    private IMTipsToast() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.im_tips_toast, null);
        ((TextView) view.findViewById(R.id.im_tips_toast_text)).setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        return toast;
    }

    /** Shows that icon at the toast's icon size. */
    public static void setIcon(Toast toast, int iconResId) {
        ImageView icon = icon(toast, iconResId);
        if (icon != null) {
            int size = toast.getView().getResources().getDimensionPixelSize(R.dimen.im_tips_toast_icon_size);
            icon.getLayoutParams().width = size;
            icon.getLayoutParams().height = size;
            icon.requestLayout();
        }
    }

    /** Shows that icon at its own size. */
    public static void setIconKeepSize(Toast toast, int iconResId) {
        ImageView icon = icon(toast, iconResId);
        if (icon != null) {
            icon.getLayoutParams().width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            icon.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            icon.requestLayout();
        }
    }

    public static void setText(Toast toast, CharSequence text) {
        if (toast == null || toast.getView() == null) {
            return;
        }
        ((TextView) toast.getView().findViewById(R.id.im_tips_toast_text)).setText(text);
    }

    private static ImageView icon(Toast toast, int iconResId) {
        if (toast == null || toast.getView() == null) {
            return null;
        }
        ImageView icon = toast.getView().findViewById(R.id.im_tips_toast_icon);
        icon.setImageResource(iconResId);
        icon.setVisibility(View.VISIBLE);
        return icon;
    }
}
