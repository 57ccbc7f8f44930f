/*
 * Overlay with a loading bar and an optional caption. setState switches the bar between its
 * loading and success displays. The state field remembers the last value, so repeated calls with
 * the same state do not restart the bar. The two setText overloads set the caption, and the String
 * overload can also hide it.
 */
package com.didi.universal.pay.onecar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrelin.ui.loadingstate.DidipayLoadingBar;
import com.didi.universal.pay.onecar.R;

/**
 * Pay进行时全局loading
 */

public class UniversalLoadingStateView extends FrameLayout {
    /**
     * This field is null until the first setState call, so the first call always reaches
     * showLoading or showSuccess.
     */
    private State state;
    /**
     * 枚举类型
     */
    public enum State {
        LOADING_STATE, SUCCESS_STATE
    }

    private DidipayLoadingBar loadingBar;
    private TextView messageView;

    /**
     * 构造函数
     *
     * @param context 环境句柄
     */
    public UniversalLoadingStateView(Context context) {
        super(context);
        initView();
    }

    /**
     * 初始化时显示的样式
     */
    private void initView() {
        //加载layout
        View view = FrameLayout.inflate(getContext(), R.layout.universal_loading_state_layout, this);
        //初始化view
        loadingBar = view.findViewById(R.id.universal_loading_state_layout_bar);
        messageView = view.findViewById(R.id.universal_loading_state_layout_text);
    }

    /**
     * 显示静止或动态图片
     *
     * @param state loading状态
     */
    public void setState(State state) {
        // Example: two setState(LOADING_STATE) calls invoke showLoading once. Any state other than
        // SUCCESS_STATE, including null after a real state, falls to showLoading.
        if (this.state != state) {
            if (state == State.SUCCESS_STATE) {
                loadingBar.showSuccess();
            } else {
                loadingBar.showLoading();
            }
        }
        this.state = state;
    }

    /**
     * 显示文字说明
     */
    public void setText(String text) {
        // A null or empty string hides the caption, and any other text shows it.
        if (TextUtils.isEmpty(text)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setText(text);
            messageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 构造函数
     *
     * @param context 环境句柄
     * @param attrs 样式属性
     */
    public UniversalLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 显示文字说明
     */
    public void setText(int textId) {
        // The int overload always makes the caption visible, so it cannot be used to hide it.
        messageView.setText(textId);
        messageView.setVisibility(VISIBLE);
    }
}
