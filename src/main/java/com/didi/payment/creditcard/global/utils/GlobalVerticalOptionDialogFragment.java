/*
 * Dialog fragment with an optional title, an optional body and two optional tappable option rows,
 * all configured through setters before it is shown. onViewCreated binds the views and applies the
 * stored values once, so setter calls after that do not change what is on screen. Each part is
 * made visible only when its text is non-empty, and tapping a visible option dismisses the dialog
 * before calling that option's listener.
 */
package com.didi.payment.creditcard.global.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.payment.creditcard.R;
import com.didi.sdk.view.BaseDialogFragment;

public class GlobalVerticalOptionDialogFragment extends BaseDialogFragment {
    private TextView titleView;
    private TextView contentView;
    private LinearLayout option1Layout;
    private TextView option1TextView;
    private LinearLayout option2Layout;
    private TextView option2TextView;
    private String title;
    private String content;
    private String option1Text;
    private View.OnClickListener option1Listener;
    private String option2Text;
    private View.OnClickListener option2Listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window setup: no title bar, transparent window background and the shared dialog
        // animation style, skipped when no Dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = com.didi.sdk.base.privatelib.R.style.common_dialog_anim_style;
        }

        return inflater.inflate(R.layout.one_payment_creditcard_global_dialog_vertical_option, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initView();
    }

    private void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);

        option1Layout = rootView.findViewById(R.id.ll_option_1);
        option1TextView = rootView.findViewById(R.id.tv_option_1);

        option2Layout = rootView.findViewById(R.id.ll_option_2);
        option2TextView = rootView.findViewById(R.id.tv_option_2);
    }

    private void initView() {
        // A null or empty title leaves the title view at the visibility it was inflated with; the
        // same holds for the content and both options below.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        if (!TextUtils.isEmpty(option1Text)) {
            option1Layout.setVisibility(View.VISIBLE);
            option1TextView.setText(option1Text);
            // The click listener is set on the whole row layout, not just its text view, so the
            // entire row responds to taps.
            option1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before the callback; with a null listener the option simply
                    // closes the dialog, so setOption1("OK", null) shows an OK row that only
                    // dismisses.
                    dismiss();
                    if (null != option1Listener) {
                        option1Listener.onClick(v);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(option2Text)) {
            option2Layout.setVisibility(View.VISIBLE);
            option2TextView.setText(option2Text);
            option2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (null != option2Listener) {
                        option2Listener.onClick(v);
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

    /**
     * Text and listener are stored together; with empty text the row is neither made visible nor
     * given a click handler, even if a listener is passed.
     */
    public void setOption1(String text, View.OnClickListener listener) {
        this.option1Text = text;
        this.option1Listener = listener;
    }

    public void setOption2(String text, View.OnClickListener listener) {
        this.option2Text = text;
        this.option2Listener = listener;
    }
}
