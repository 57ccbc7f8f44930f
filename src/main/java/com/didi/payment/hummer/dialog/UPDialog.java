package com.didi.payment.hummer.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.utils.PayLogUtils;

import java.lang.ref.WeakReference;

public class UPDialog {

    public static final String TAG = "UPDialogManager";

    /**
     * Each UPDialog keeps its own page's context; the weak reference lets that activity be
     * collected.
     */
    public WeakReference<Context> contextRef;

    public UPDialog(Context ctx) {
        contextRef = new WeakReference<>(ctx);
    }

    public void show(String title, String subtitle, String cancelText, String confirmText, JSCallback callback) {
        showDialog(title, subtitle, "", cancelText, confirmText, callback);
    }

    /**
     * Does nothing, apart from a log line, unless the context given is still alive and is a
     * FragmentActivity. The callback gets "1" for the right button, "2" for the left button and
     * "3" for the protocol link.
     */
    public void showDialog(String title, String subtitle, String paymentProtocol, String cancelText, String confirmText, final JSCallback callback) {
        if (null == contextRef || null == contextRef.get()) {
            PayLogUtils.j("HummerBase", TAG, "dialog failed, sContext not valid.");
            return;
        }

        if (!(contextRef.get() instanceof FragmentActivity)) {
            PayLogUtils.j("HummerBase", TAG, "dialog failed, sContext not valid.");
            return;
        }

        PayLogUtils.f("HummerBase", TAG, "dialog, title: " + title + ", subtitle: " + subtitle + ", cancelText: " + cancelText + ", confirmText: " + confirmText);

        final UPDialogFragment dialog = new UPDialogFragment();
        // Only the buttons dismiss the dialog; a protocol tap reports "3" and leaves it open.
        dialog.setTwoButtonContent(title, subtitle, paymentProtocol, cancelText, confirmText, new UPDialogFragment.OnClickLink() {
            @Override
            public void onClick5() {
                // click protocol
                callback.call("3");
            }
        }, new UPDialogFragment.OnClickLeft() {
            @Override
            public void onClick4() {
                // click left button
                callback.call("2");
                dialog.dismiss();
            }
        }, new UPDialogFragment.OnClickRight() {
            @Override
            public void onClick6() {
                // click right button
                callback.call("1");
                dialog.dismiss();
            }
        });
        // Each call adds a new fragment under the same tag, so two calls show two dialogs.
        dialog.show(((FragmentActivity) contextRef.get()).getSupportFragmentManager(), "UPDialog.dialog");
    }

}
