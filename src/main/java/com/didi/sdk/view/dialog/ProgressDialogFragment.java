package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

/**
 * A waiting dialog: a spinner and a message on a dark rounded panel. The message is kept across
 * a re-creation.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String MESSAGE_KEY = "message";

    private String mMessage;
    private TextView mMessageView;
    private DialogInterface.OnCancelListener mCancelListener;
    private int mIndeterminateDrawable;

    /** The message, and whether back and outside touches may close the dialog. */
    public void setContent(String message, boolean cancelable) {
        mMessage = message;
        setCancelable(cancelable);
        if (mMessageView != null) {
            showMessage();
        }
    }

    /** The spinner's drawable (a resource id), in place of the platform's. */
    public void setIndeterminateDrawable(int drawableRes) {
        mIndeterminateDrawable = drawableRes;
    }

    /** Told when the user cancels the dialog (back or a touch outside). */
    public void setmCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mMessage = savedInstanceState.getString(MESSAGE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout panel = new LinearLayout(inflater.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        if (mIndeterminateDrawable != 0) {
            progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(inflater.getContext(), mIndeterminateDrawable));
        }
        panel.addView(progressBar);
        mMessageView = new TextView(inflater.getContext());
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(0, pad / 2, 0, 0);
        panel.addView(mMessageView);
        showMessage();
        return panel;
    }

    private void showMessage() {
        mMessageView.setText(mMessage);
        mMessageView.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMessageView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(MESSAGE_KEY, mMessage);
    }

    /** Closes the dialog even after the host has saved its state. */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
