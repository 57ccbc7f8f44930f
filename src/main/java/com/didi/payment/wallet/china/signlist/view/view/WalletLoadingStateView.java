/*
 * Wraps a loading bar and a caption line: setState switches the bar between its loading and
 * success displays, and the setText overloads control the caption.
 */
package com.didi.payment.wallet.china.signlist.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.valrelin.ui.loadingstate.DidipayLoadingBar;

public class WalletLoadingStateView extends FrameLayout {
    public enum State {
        LOADING_STATE,
        SUCCESS_STATE
    }

    public DidipayLoadingBar loadingBar;
    public TextView textView;
    public State state;

    public WalletLoadingStateView(Context context) {
        super(context);
        initViews();
    }

    public WalletLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setState(State state) {
        // The bar is told only when the state changes. state starts null, so the first call always
        // reaches the bar, while setting SUCCESS_STATE twice does not restart its display.
        if (this.state != state) {
            if (state == State.SUCCESS_STATE) {
                loadingBar.showSuccess();
            } else {
                loadingBar.showLoading();
            }
        }
        this.state = state;
    }

    public final void initViews() {
        View view = inflate(getContext(), R.layout.wallet_loading_state_layout, this);
        loadingBar = view.findViewById(R.id.wallet_loading_state_layout_bar);
        textView = view.findViewById(R.id.wallet_loading_state_layout_text);
    }

    public void setText(String errMsg) {
        // A null or empty message hides the caption instead of leaving a blank line.
        if (TextUtils.isEmpty(errMsg)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(errMsg);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A resource id always makes the caption visible, unlike the String overload, which hides
     * empty text.
     */
    public void setText(int strResID) {
        textView.setText(strResID);
        textView.setVisibility(View.VISIBLE);
    }
}
