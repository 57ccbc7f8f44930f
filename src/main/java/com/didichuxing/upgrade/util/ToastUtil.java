/*
 * Shows toasts from one process-wide instance. Until setToastView supplies a TextView it uses the
 * platform default toast; after that it wraps the shared TextView in a centred, full-size
 * LinearLayout. showLong and showShort only toast with an application context and silently skip
 * any other context.
 */
package com.didichuxing.upgrade.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    public TextView toastView;

    /**
     * The holder class yields a single instance, created when the holder is first loaded.
     */
    public static class ToastHolder {
        public static ToastUtil mInstance = new ToastUtil();

        public static ToastUtil getInstance() {
            return mInstance;
        }
    }

    public static ToastUtil getInstance() {
        return ToastHolder.getInstance();
    }

    private ToastUtil() {
    }

    public final Toast createToast(Context context, CharSequence text, int duration) {
        if (toastView != null) {
            toastView.setText(text);
            Toast toast = new Toast(context);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // A View can have only one parent, so the shared TextView is detached from the
            // previous toast's layout before reuse; otherwise addView would throw
            // IllegalStateException.
            if (toastView.getParent() != null) {
                ((ViewGroup) toastView.getParent()).removeView(toastView);
            }
            linearLayout.addView(toastView);
            toast.setView(linearLayout);
            toast.setDuration(Toast.LENGTH_SHORT);
            return toast;
        } else {
            return Toast.makeText(context, text, duration);
        }
    }

    public void setToastView(TextView toastView) {
        this.toastView = toastView;
    }

    /**
     * An Activity is swapped for its application context; any other non-Application context, such
     * as a Service, gets no toast.
     */
    public void showLong(Context context, CharSequence text) {
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        if (!(context instanceof Application)) {
            return;
        }
        createToast(context, text, Toast.LENGTH_LONG).show();
    }

    public void showShort(Context context, CharSequence text) {
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        if (!(context instanceof Application)) {
            return;
        }
        createToast(context, text, Toast.LENGTH_SHORT).show();
    }

}
