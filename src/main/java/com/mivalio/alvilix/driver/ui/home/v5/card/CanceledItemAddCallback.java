package com.mivalio.alvilix.driver.ui.home.v5.card;

import com.mivalio.alvilix.driver.logic.home.model.CanceledOrderInfo;

/** The cancelled-order row shown: tracked with the order. */
final class CanceledItemAddCallback implements TaskCardView.ItemAddCallback {

    private final TaskCardView card;
    private final CanceledOrderInfo canceled;

    CanceledItemAddCallback(TaskCardView card, CanceledOrderInfo canceled) {
        this.card = card;
        this.canceled = canceled;
    }

    @Override
    public void onItemAdd() {
        card.trackOrderEvent("serviceinfoI_canceled_sw", canceled.oid);
    }
}
