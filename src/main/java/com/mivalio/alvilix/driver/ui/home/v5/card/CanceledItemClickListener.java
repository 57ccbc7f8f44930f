package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.view.View;

import com.mivalio.alvilix.driver.logic.home.model.CanceledOrderInfo;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the cancelled-order row: tracked with the order, the cancelled orders' H5 page opens on it. */
final class CanceledItemClickListener extends ClickListener {

    private final TaskCardView card;
    private final CanceledOrderInfo canceled;


    CanceledItemClickListener(TaskCardView card, CanceledOrderInfo canceled) {
        this.card = card;
        this.canceled = canceled;
    }

    @Override
    public void onClickView(View v) {
        card.trackOrderEvent("serviceinfoI_canceled_ck", canceled.oid);
        WebViewActivity.startWebPage(card.getContext(), AppConstants.CANCEL_ORDER_PAGE_URL + "?oid=" + canceled.oid);
    }
}
