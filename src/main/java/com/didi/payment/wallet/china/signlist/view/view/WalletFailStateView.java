/*
 * Shows a failure state built from an ErrorMessage: an icon, a message line and up to two buttons,
 * all inflated from one layout. The constructors inflate the layout and look up the four child
 * views, and setupView then fills them in. Each call to setupView hides both buttons before
 * deciding again, so a view reused for a new error does not keep the buttons of the previous one.
 * A null ErrorMessage leaves the view exactly as it was.
 */
package com.didi.payment.wallet.china.signlist.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;

public class WalletFailStateView extends FrameLayout {
    public ImageView iconView;
    public TextView messageView;
    public TextView cancelButton;
    public TextView confirmButton;

    public WalletFailStateView(Context context) {
        this(context, null);
    }

    public WalletFailStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        // inflate attaches the layout to this view, so the lookups below search the children just
        // added.
        View view = inflate(getContext(), R.layout.wallet_failed_state_layout, this);
        iconView = view.findViewById(R.id.wallet_iv_fail_state_icon);
        messageView = view.findViewById(R.id.wallet_tv_fail_state_str);
        cancelButton = view.findViewById(R.id.wallet_tv_fail_state_cancle);
        confirmButton = view.findViewById(R.id.wallet_tv_fail_state_ok);
    }

    public void setupView(ErrorMessage errorMessage) {
        if (errorMessage == null) {
            return;
        }
        // A zero or negative icon keeps whatever image the layout or an earlier call set.
        if (errorMessage.icon > 0) {
            iconView.setImageResource(errorMessage.icon);
        }
        if (TextUtils.isEmpty(errorMessage.message)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(errorMessage.message);
        }
        cancelButton.setVisibility(GONE);
        ErrorMessage.ErrorButton errorButton = errorMessage.cancelBtn;
        if (errorButton != null) {
            String wording = errorButton.text;
            View.OnClickListener listener = errorButton.listener;
            // A button is shown only when it has both wording and a listener; if either is missing
            // it stays GONE, so a blank or dead button is never displayed.
            if (!TextUtils.isEmpty(wording) && listener != null) {
                cancelButton.setVisibility(VISIBLE);
                cancelButton.setText(wording);
                cancelButton.setOnClickListener(listener);
            }
        }
        confirmButton.setVisibility(GONE);
        errorButton = errorMessage.confirmBtn;
        if (errorButton != null) {
            String wording = errorButton.text;
            View.OnClickListener listener = errorButton.listener;
            if (!TextUtils.isEmpty(wording) && listener != null) {
                confirmButton.setVisibility(VISIBLE);
                confirmButton.setText(wording);
                confirmButton.setOnClickListener(listener);
            }
        }
    }
}
