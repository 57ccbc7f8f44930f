package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.didipay.R;

/**
 * Loading indicator of the pay screens with a caption below it. The indicator is switched only
 * when the state really changes; HIDE_LOADING hides the whole view.
 */
public class DidipayLoadingStateView extends FrameLayout {
    public enum State {
        LOADING_STATE,
        SUCCESS_STATE,
        HIDE_LOADING
    }

    public DidipayLoadingBar loadingBar;
    public TextView textView;
    public State state;

    public DidipayLoadingStateView(Context context) {
        super(context);
        initViews();
    }

    public DidipayLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        View view = inflate(getContext(), R.layout.didipay_loading_state_layout, this);
        loadingBar = view.findViewById(R.id.didipay_loading_state_bar);
        textView = view.findViewById(R.id.didipay_loading_state_text);
    }

    public void setState(State state) {
        if (state == State.HIDE_LOADING) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (this.state != state) {
                if (state == State.SUCCESS_STATE) {
                    loadingBar.showSuccess();
                } else {
                    loadingBar.showLoading();
                }
            }
        }
        this.state = state;
    }

    /** An empty or null text hides the caption rather than showing a blank line. */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(VISIBLE);
        }
    }
}
