/*
 * Shows a tip dialog with a message, a secondary tip line and three actions (confirm, cancel and
 * an FAQ row), reporting the chosen action through PayTipDialogEventListener. Content, tip and
 * listener are stored by setters and applied only in onViewCreated, so they must be set before the
 * view is created. All three actions are always wired, and each one closes the dialog before
 * notifying the listener. No window size is set here.
 */
package com.didi.payment.creditcard.global.utils;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.payment.creditcard.R;
import com.didi.sdk.view.BaseDialogFragment;

public class GlobalCreditPayTipDialogFragment extends BaseDialogFragment {

    public interface PayTipDialogEventListener {
        void onCancel();

        void onConfirm();

        void onFaqClick();
    }

    /**
     * May be null; clicks still dismiss the dialog.
     */
    private PayTipDialogEventListener eventListener;

    private TextView contentView;
    private TextView tipView;
    private Button confirmButton;
    private Button cancelButton;
    private LinearLayout faqTipLayout;


    private String content;

    private String tip;

    private void bindViews(View view) {
        contentView = view.findViewById(R.id.tv_dialog_content);
        tipView = view.findViewById(R.id.tv_dialog_tip);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton = view.findViewById(R.id.btn_cancel);
        faqTipLayout = view.findViewById(R.id.ll_faq_tip);
    }

    private void initView() {
        // Texts are set unconditionally, so an unset content or tip shows as empty text.
        contentView.setText(content);
        tipView.setText(tip);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets a click close the dialog even after the host's
                // state has been saved, though that dismissal is then not kept in saved state.
                dismissAllowingStateLoss();
                if (eventListener != null) {
                    eventListener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (eventListener != null) {
                    eventListener.onCancel();
                }
            }
        });
        // The whole FAQ row is the click target, and it closes the dialog like the buttons do.
        faqTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (eventListener != null) {
                    eventListener.onFaqClick();
                }
            }
        });
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEventListener(PayTipDialogEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Removes the title, makes the background transparent and applies the shared dialog
        // animation before the layout is inflated.
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().getAttributes().windowAnimations = com.didi.sdk.base.privatelib.R.style
                    .common_dialog_anim_style;
        }
        return inflater.inflate(R.layout.one_payment_creditcard_global_dialog_pay_tip, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initView, which dereferences all of them.
        bindViews(view);
        initView();
    }
}
