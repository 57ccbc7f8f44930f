/*
 * Shows a dialog with an optional title, message and up to two buttons. Setters only store values,
 * which are applied when the view is created, so they must be called before that. onCreateView
 * removes the default title and background and applies the shared dialog animation. onStart sizes
 * and dims the window, and onViewCreated binds the layout views and fills them in.
 */
package com.didi.payment.creditcard.global.utils;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.payment.creditcard.R;
import com.didi.sdk.view.BaseDialogFragment;

/**
 * 添加卡失败时展示的dialog
 */
public class GlobalAddCardFailureDialogFragment extends BaseDialogFragment {

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    private String title;
    private String content;

    private String cancelText;
    private View.OnClickListener cancelListener;

    private String confirmText;
    private View.OnClickListener confirmListener;


    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.btn_cancel);
    }

    private void initView() {

        // Each part is made visible only when its text is non-empty; otherwise its visibility
        // stays as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        // A button with empty text gets no click handler, even if a listener was set.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the listener runs, and a null listener still
                    // closes it.
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                }
            });
        }

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().getAttributes().windowAnimations = com.didi.sdk.base.privatelib.R.style
                    .common_dialog_anim_style;
        }
        return inflater.inflate(R.layout.one_payment_creditcard_global_dialog_failureguide, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window window = dialog.getWindow();
            // Width is 71.2% of the screen width, truncated: on a 1080px screen 1080 * 0.712 =
            // 768.96 gives 768px; height wraps the content.
            window.setLayout((int) (metrics.widthPixels * 0.712),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams p = window.getAttributes();
            // Dims what is behind the dialog with amount 0.4; the flag is OR-ed in so the other
            // window flags stay set.
            p.dimAmount = 0.4f;
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(p);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initView, which dereferences them.
        bindViews(view);
        initView();
    }
}
