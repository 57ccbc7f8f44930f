package com.didichuxing.dfbasesdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didichuxing.dfbasesdk.loading.ISecurityLoading;

/**
 * The face SDK's loading view: a small undismissable dialog with a spinner, or the given icon,
 * and a message. While the host has handed in its own loading ({@link #setLoading}), that one is
 * shown instead. The listener hears each show and hide, which the detection pages use to pause
 * detecting. The one-letter names are those the obfuscated callers use.
 */
public class DiSafetyLoading {

    /** Hears the loading appear and go. */
    public interface LoadingListener {
        void onShow();

        void onHide();
    }

    private static ISecurityLoading hostLoading;

    private final Context context;
    private String message;
    private int iconRes;
    private LoadingListener listener;
    private Dialog dialog;
    private boolean showing;

    public DiSafetyLoading(Context context) {
        this.context = context;
    }

    public static void setLoading(ISecurityLoading loading) {
        hostLoading = loading;
    }

    public DiSafetyLoading setText(String message) {
        this.message = message;
        return this;
    }

    /** The same as {@link #setText(String)}. */
    public DiSafetyLoading setMessage(String message) {
        return setText(message);
    }

    /** The same as {@link #setText(String)}. */
    public DiSafetyLoading i(String message) {
        return setText(message);
    }

    /** The same as {@link #setText(String)}. */
    public DiSafetyLoading newLoading(String message) {
        return setText(message);
    }

    /** A loading with this message. */
    public DiSafetyLoading create(String message) {
        return setText(message);
    }

    public DiSafetyLoading setIcon(int drawableRes) {
        this.iconRes = drawableRes;
        return this;
    }

    /** The same as {@link #setIcon(int)}. */
    public DiSafetyLoading setIconRes(int drawableRes) {
        return setIcon(drawableRes);
    }

    /** The same as {@link #setIcon(int)}. */
    public DiSafetyLoading setLoadingDrawable(int drawableRes) {
        return setIcon(drawableRes);
    }

    /** The same as {@link #setIcon(int)}. */
    public DiSafetyLoading setDrawable(int drawableRes) {
        return setIcon(drawableRes);
    }

    public DiSafetyLoading setLoadingListener(LoadingListener listener) {
        this.listener = listener;
        return this;
    }

    /** The same as {@link #setLoadingListener(LoadingListener)}. */
    public DiSafetyLoading setListener(LoadingListener listener) {
        return setLoadingListener(listener);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        if (hostLoading != null) {
            hostLoading.show(context, message);
        } else {
            try {
                if (dialog == null) {
                    dialog = buildDialog();
                }
                dialog.show();
            } catch (RuntimeException e) {
                // a context that can't hold a window (no activity) shows nothing
                LogUtils.printException(e);
            }
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    /** The same as {@link #show()}. */
    public void j() {
        show();
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (hostLoading != null) {
            hostLoading.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                LogUtils.printException(e);
            }
        }
        if (listener != null) {
            listener.onHide();
        }
    }

    /** The same as {@link #dismiss()}. */
    public void d() {
        dismiss();
    }

    private Dialog buildDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(false);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC000000);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            box.addView(icon);
        } else {
            box.addView(new ProgressBar(context));
        }
        if (message != null) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            box.addView(text);
        }
        d.setContentView(box);
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return d;
    }
}
