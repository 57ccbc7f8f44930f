/*
 * Shows a loading dialog with an optional message, as a DialogFragment whose message survives
 * recreation through the saved state. Callers set the text and cancelability with setContent
 * before showing. onCreateView removes the title, makes the window background transparent and,
 * when outsideTouchable is set, lets touches pass to the windows behind. Any dismissal, not only a
 * cancel, is reported to cancelListener.
 */
package com.sdk.address.fastframe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sdk.address.R;

/**
 * 加载进度对话框
 */
public class ProgressDialogFragment extends DialogFragment {
    public String message;
    /**
     * Bundle key shared by onSaveInstanceState and restoreSavedInstance.
     */
    public static final String MESSAGE_KEY = "message";
    public boolean outsideTouchable = false;
    public DialogInterface.OnCancelListener cancelListener = null;
    public void setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
    }

    @Override
    public void dismiss() {
        try {
            // Allowing state loss and ignoring exceptions lets callers dismiss even after the host
            // has saved its state.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            // 忽略关闭时的异常
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the message back after recreation; onViewStateRestored does the same.
        restoreSavedInstance(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dailog = getDialog();
        if (dailog == null) {
            return null;
        }
        // The title must be removed before the dialog's content is set, which DialogFragment does
        // after onCreateView returns.
        dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(outsideTouchable) {
            dailog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // A window that is not focusable does not hold touches outside its bounds, so those
            // touches reach the screen behind the dialog.
            dailog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dailog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        View view = inflater.inflate(R.layout.poi_one_address_common_loading, container);
        if (!TextUtils.isEmpty(message))
            ((TextView) view.findViewById(R.id.tv_msg)).setText(message);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (cancelListener != null) {
            // Runs on every dismissal and passes the fragment's current dialog rather than the
            // dialog handed to this method.
            cancelListener.onCancel(getDialog());
        }
    }

    /**
     * 保存提示文字，用于重建时还原
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(MESSAGE_KEY, message);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreSavedInstance(savedInstanceState);
    }

    public final void restoreSavedInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            message = savedInstanceState.getString(MESSAGE_KEY);
        }
    }

    public void setContent(String message, boolean cancelable) {
        this.message = message;
        setCancelable(cancelable);
    }

    public void setmCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
