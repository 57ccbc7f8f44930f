/*
 * A CommonTitleBar that can show a small red dot at its top right. Every constructor runs init,
 * which gives the right text view a 16dp end padding and hides the title bar line. showRedpoint
 * builds the dot on its first call and only makes it visible again after that, and hideRedpoint
 * does nothing until a dot exists.
 */
package com.didi.payment.wallet.china.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.payment.creditcard.base.utils.PaymentTextUtil;
import com.didi.payment.wallet.R;
import com.didi.sdk.view.titlebar.CommonTitleBar;

public class RedpointAbleCommonTitleBar extends CommonTitleBar {

    /**
     * Null until the first showRedpoint call, and set even when no parent could take the dot.
     */
    public ImageView redpointView;

    public RedpointAbleCommonTitleBar(Context context) {
        super(context);
        init();
    }

    public RedpointAbleCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedpointAbleCommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RedpointAbleCommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void showRedpoint() {
        // Only the first call builds and attaches the 7dp dot, so later calls never add it to the
        // layout twice.
        if (redpointView == null) {
            redpointView = new ImageView(getContext());
            redpointView.setBackground(null);
            redpointView.setImageResource(R.drawable.wallet_item_redpoint);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(PaymentTextUtil.dpToPx(getContext(), 7.0F), PaymentTextUtil.dpToPx(getContext(), 7.0F));
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rp.topMargin = PaymentTextUtil.dpToPx(getContext(), 2.0F);
            rp.rightMargin = PaymentTextUtil.dpToPx(getContext(), 12.0F);
            redpointView.setLayoutParams(rp);
            ViewParent parent = getRightTextView().getParent();
            // When the right text view's parent is not a RelativeLayout, the dot is kept but never
            // attached, so later show and hide calls have no visible effect.
            if (parent instanceof RelativeLayout) {
                ((RelativeLayout) parent).addView(redpointView, rp);
                getRightTextView().setPaddingRelative(0, 0, PaymentTextUtil.dpToPx(getContext(), 16.0F), 0);
            }
        } else {
            redpointView.setVisibility(View.VISIBLE);
        }
    }

    public void hideRedpoint() {
        if (redpointView != null) {
            redpointView.setVisibility(View.GONE);
        }
    }

    /**
     * Declared final, so the constructors run exactly this code right after super returns, and
     * getRightTextView must already exist by then.
     */
    public final void init(){
        getRightTextView().setPaddingRelative(0, 0, PaymentTextUtil.dpToPx(getContext(), 16.0F), 0);
        setTitleBarLineVisible(View.GONE);
    }
}
