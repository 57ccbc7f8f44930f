/*
 * Shows a full-area error panel. Construction inflates a layout into this FrameLayout and caches
 * the icon, message and two button views. setupView then fills them from an ErrorMessage. Because
 * the views are looked up once in initView, setupView can be called again to refresh the panel,
 * and each call hides both buttons before deciding whether to show them.
 */
package com.didi.universal.pay.onecar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.universal.pay.biz.model.ErrorMessage;
import com.didi.universal.pay.onecar.R;

/**
 * 错误提示支付全局view
 */

public class UniversalFailStateView extends FrameLayout {
    public UniversalFailStateView(Context context) {
        // The one-argument constructor delegates to the two-argument one, so initView runs for
        // either constructor.
        this(context, null);
    }

    private ImageView iconView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * 初始化view的显示布局
     */
    private void initView() {
        //加载View视图
        View view = FrameLayout.inflate(getContext(), R.layout.universal_failed_state_layout, this);
        //初始化View
        iconView = view.findViewById(R.id.universal_iv_fail_state_icon);
        messageView = view.findViewById(R.id.universal_tv_fail_state_str);
        cancelView = view.findViewById(R.id.universal_tv_fail_state_cancle);
        confirmView = view.findViewById(R.id.universal_tv_fail_state_ok);
    }

    /**
     * 给view添加显示内容
     */
    public void setupView(ErrorMessage errorMessage) {
        // A null message returns at once, leaving whatever an earlier call displayed.
        if (errorMessage == null) {
            return;
        }
        //添加icon
        if (errorMessage.icon > 0) {
            // An icon id of 0 or less keeps the current image. Unlike the message and the buttons,
            // the icon view is never hidden.
            iconView.setImageResource(errorMessage.icon);
        }
        //添加信息内容
        if (TextUtils.isEmpty(errorMessage.message)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(errorMessage.message);
        }
        //添加取消按钮
        cancelView.setVisibility(View.GONE);
        // The cancel button was hidden just above. It is shown again only when it has both
        // non-empty text and a listener, so a button with text but no listener stays hidden.
        ErrorMessage.ErrorButton cancelBtn = errorMessage.cancelBtn;
        if (cancelBtn != null) {
            String text = cancelBtn.text;
            View.OnClickListener listener = cancelBtn.listener;
            if (!TextUtils.isEmpty(text) && listener != null) {
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setText(text);
                cancelView.setOnClickListener(listener);
            }
        }
        //添加确定按钮
        confirmView.setVisibility(View.GONE);
        // The confirm button follows the same rule: it needs non-empty text and a listener, or it
        // stays hidden.
        ErrorMessage.ErrorButton confirmBtn = errorMessage.confirmBtn;
        if (confirmBtn != null) {
            String text = confirmBtn.text;
            View.OnClickListener listener = confirmBtn.listener;
            if (!TextUtils.isEmpty(text) && listener != null) {
                confirmView.setVisibility(View.VISIBLE);
                confirmView.setText(text);
                confirmView.setOnClickListener(listener);
            }
        }
    }

    /**
     * 构造函数
     */
    public UniversalFailStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
