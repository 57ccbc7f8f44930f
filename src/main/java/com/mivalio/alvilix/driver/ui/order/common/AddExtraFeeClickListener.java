package com.mivalio.alvilix.driver.ui.order.common;

import android.view.View;

/**
 * A tap on the "add extra fee" row of {@link OrderBillingView}: the modify listener is asked for
 * a new fee (no item).
 */
class AddExtraFeeClickListener implements View.OnClickListener {

    private final OrderBillingView billingView;

    AddExtraFeeClickListener(OrderBillingView billingView) {
        this.billingView = billingView;
    }

    @Override
    public void onClick(View v) {
        if (billingView.modifyListener != null) {
            billingView.modifyListener.onModify(null);
        }
    }
}
