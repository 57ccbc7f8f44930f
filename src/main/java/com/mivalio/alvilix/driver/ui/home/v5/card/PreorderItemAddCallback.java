package com.mivalio.alvilix.driver.ui.home.v5.card;

import com.mivalio.alvilix.driver.logic.home.model.PreorderNotice;

/** The booked-order row shown: tracked with the order. */
final class PreorderItemAddCallback implements TaskCardView.ItemAddCallback {

    private final TaskCardView card;
    private final PreorderNotice preorder;

    PreorderItemAddCallback(TaskCardView card, PreorderNotice preorder) {
        this.card = card;
        this.preorder = preorder;
    }

    @Override
    public void onItemAdd() {
        card.trackOrderEvent("serviceinfoI_preorder_sw", preorder.oid);
    }
}
