package com.mivalio.alvilix.driver.ui.order.common;

import android.view.View;

import com.mivalio.alvilix.driver.bridge.manager.http.driver.response.base.FeeItem;

/**
 * A tap on the extra fee row of {@link OrderBillingView}: the modify listener is handed the fee
 * item to edit.
 */
class EditExtraFeeClickListener implements View.OnClickListener {

    private final OrderBillingView billingView;
    private final FeeItem feeItem;

    EditExtraFeeClickListener(OrderBillingView.ExtraFeeHolder holder, OrderBillingView billingView,
            FeeItem feeItem) {
        this.billingView = billingView;
        this.feeItem = feeItem;
    }

    @Override
    public void onClick(View v) {
        if (billingView.modifyListener != null) {
            billingView.modifyListener.onModify(feeItem);
        }
    }
}
