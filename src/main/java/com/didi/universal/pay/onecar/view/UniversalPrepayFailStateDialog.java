/*
 * Dialog that shows an error with an optional icon, a message and up to two buttons, built from an
 * ErrorMessage. Every constructor calls initView, which inflates the layout, caches the views and
 * stops outside taps from closing the dialog. setupView then fills the views. Each button closes
 * the dialog before running its listener, and the back key closes it and finishes the hosting
 * Activity with a result.
 */
package com.didi.universal.pay.onecar.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.universal.pay.biz.model.ErrorMessage;
import com.didi.universal.pay.onecar.R;

/**
 * 异常显示带图片的错误提示
 */

public class UniversalPrepayFailStateDialog extends Dialog {
    private ImageView iconView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Kept for onBackPressed, which casts it to Activity, so the dialog must be built with an
     * Activity context.
     */
    private Context context;

    /**
     * 构造函数
     */
    public UniversalPrepayFailStateDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化样式类
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.universal_prepay_fail, null);
        this.setContentView(view);
        iconView = view.findViewById(R.id.universal_prepay_fail_icon);
        messageView = view.findViewById(R.id.universal_prepay_fail_icon_str);
        cancelView = view.findViewById(R.id.universal_prepay_fail_cancel);
        confirmView = view.findViewById(R.id.universal_prepay_fail_confirm);
        // Outside taps are ignored. The back key is handled by onBackPressed instead of plain
        // cancellation.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * 设置错误信息样式
     */
    public void setupView(ErrorMessage errorMessage) {
        if (errorMessage == null) {
            return;
        }
        // Unlike the full-area panel, this dialog hides the icon when no positive id is given.
        if (errorMessage.icon > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(errorMessage.icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(errorMessage.message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(errorMessage.message);
        }
        cancelView.setVisibility(View.GONE);
        ErrorMessage.ErrorButton cancelBtn = errorMessage.cancelBtn;
        if (cancelBtn != null) {
            final String text = cancelBtn.text;
            final View.OnClickListener listener = cancelBtn.listener;
            // A button here needs only non-empty text; its listener is optional. A click always
            // dismisses the dialog first, then calls the listener if there is one.
            if (!TextUtils.isEmpty(text)) {
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setText(text);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
            }
        }
        confirmView.setVisibility(View.GONE);
        ErrorMessage.ErrorButton okBtn = errorMessage.confirmBtn;
        if (okBtn != null) {
            final String text = okBtn.text;
            final View.OnClickListener listener = okBtn.listener;
            // The confirm button follows the same rule: text alone shows it, and a click dismisses
            // before any listener runs.
            if (!TextUtils.isEmpty(text)) {
                confirmView.setVisibility(View.VISIBLE);
                confirmView.setText(text);
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
            }
        }
    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // Closes the dialog and ends the Activity with result -1, which is Activity.RESULT_OK,
        // plus an int extra "code" of 2 for the caller to read.
        this.dismiss();
        Intent intent = new Intent();
        intent.putExtra("code", 2);
        ((Activity) context).setResult(-1, intent);
        ((Activity) context).finish();
    }

    /**
     * 构造函数
     */
    public UniversalPrepayFailStateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * 构造函数
     */
    public UniversalPrepayFailStateDialog(Context context,
                                          boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // cancelable and cancelListener go to Dialog, but initView still turns off cancelling on
        // outside touch.
        super(context, cancelable, cancelListener);
        initView(context);
    }
}
