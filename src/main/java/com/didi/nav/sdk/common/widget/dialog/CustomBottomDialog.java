/*
 * Wraps a caller-supplied view in a dialog anchored to the bottom, with no dim behind it, whose
 * window lets touches outside it reach the windows behind. The view is attached in onCreate
 * through inflateContent, using the context held weakly since construction. show sizes the window
 * to full width and, after layout, reports the decor height to the listener. dismiss detaches the
 * content view, notifies the listener and then nulls contentView, contextRef and listener.
 */
package com.didi.nav.sdk.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.utils.MR2Log;

import java.lang.ref.WeakReference;

public class CustomBottomDialog extends Dialog {
    public static final String TAG = "CustomBottomDialog";

    public View contentView;
    public WeakReference<Context> contextRef;
    public CustomDialogOuterListener listener;
    public boolean shown = false;

    public CustomBottomDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        contextRef = new WeakReference<>(context);
    }

    /**
     * With cancelling by back press and by outside touch both turned off, only a call to dismiss()
     * closes this dialog.
     */
    public final void inflateContent(Context context, View contentView) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setGravity(Gravity.BOTTOM);
        }
        View parentView = LayoutInflater.from(context).inflate(R.layout.custom_bottom_dialog_layout, null);
        ViewGroup vgContainer = parentView.findViewById(R.id.dialog_content_container);
        // The view is detached from any earlier parent first, because addView throws if the view
        // already has a parent.
        if (contentView.getParent() != null) {
            ViewGroup oldParent = (ViewGroup) contentView.getParent();
            oldParent.removeView(contentView);
        }
        this.contentView = contentView;
        vgContainer.addView(contentView);
        setContentView(parentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setListener(CustomDialogOuterListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Setting the window animations to 0 before super.dismiss makes the window vanish without
        // an exit animation.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(0);
        }
        super.dismiss();
        // Removing the content view from its container here lets the caller add the same view to
        // another parent later.
        if (contentView != null) {
            ViewGroup vgParent = (ViewGroup) contentView.getParent();
            if (vgParent != null) {
                vgParent.removeView(contentView);
            }
        }
        if (listener != null) {
            listener.onDialogDismiss();
        }
        // The listener is notified before these references are cleared, so it runs while the
        // dialog still holds them.
        contentView = null;
        contextRef = null;
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the context has already been garbage-collected, the dialog is created with no
        // content.
        Context context = contextRef.get();
        if (context != null) {
            inflateContent(context, contentView);
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            final View decorView = window.getDecorView();
            // Posting to the decor view defers the read until after layout, when getHeight returns
            // the laid-out height rather than 0.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    int height = decorView.getHeight();
                    MR2Log.d(TAG, "show: height=" + height);
                    if (listener != null) {
                        listener.onHeightMeasured(height);
                    }
                }
            });
        }
    }

    public interface CustomDialogOuterListener {

        void onDialogDismiss();

        void onHeightMeasured(int height);
    }
}
