package com.didi.safety.onesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.R;

/**
 * The detect pages' dialog: a title, a message or a view of the caller's, a confirm button and an
 * optional cancel button (ids confirm and cancel). A button press closes the dialog and hands the
 * button to the click listener.
 */
public class NormalDialog extends DialogFragment {

    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public int themeColor;
    public int heightRes;
    public View contentView;
    public View.OnClickListener onButtonClickListener;

    public NormalDialog() {
        setCancelable(false);
    }

    public int getLayoutRes() {
        return R.layout.safety_onesdk_normal_dialog;
    }

    public void setTexts(String title, String message, String positiveText, String negativeText) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /**
     * A dimension resource for the dialog's height; 0 lets the content decide.
     */
    public void setHeightRes(int heightRes) {
        this.heightRes = heightRes;
    }

    /**
     * A view shown in place of the message; null keeps the message.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.onButtonClickListener = listener;
    }

    /**
     * Shows the dialog on a FragmentActivity that is not finishing; other activities can't host it.
     */
    public void showDialog(Activity activity, String tag) {
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutRes(), container, false);
        TextView titleView = root.findViewById(R.id.dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView messageView = root.findViewById(R.id.dialog_msg);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) || contentView != null ? View.GONE : View.VISIBLE);
        FrameLayout content = root.findViewById(R.id.content);
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            content.addView(contentView);
        }
        bindButton(root.findViewById(R.id.confirm), positiveText);
        bindButton(root.findViewById(R.id.cancel), negativeText);
        if (themeColor != 0) {
            ((TextView) root.findViewById(R.id.confirm)).setTextColor(themeColor);
        }
        if (heightRes != 0) {
            root.setMinimumHeight(getResources().getDimensionPixelSize(heightRes));
        }
        return root;
    }

    public void bindButton(TextView button, String text) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (onButtonClickListener != null) {
                    onButtonClickListener.onClick(v);
                }
            }
        });
    }
}
