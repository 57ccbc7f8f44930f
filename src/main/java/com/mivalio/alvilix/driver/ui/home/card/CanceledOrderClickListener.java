package com.mivalio.alvilix.driver.ui.home.card;

import android.view.View;

import com.mivalio.alvilix.driver.logic.home.model.CanceledOrderInfo;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the cancelled-order row: the cancelled orders' H5 page opens on it. */
final class CanceledOrderClickListener extends ClickListener {

    private final NoticeCardView card;
    private final CanceledOrderInfo canceled;


    CanceledOrderClickListener(NoticeCardView card, CanceledOrderInfo canceled) {
        this.card = card;
        this.canceled = canceled;
    }

    @Override
    public void onClickView(View v) {
        WebViewActivity.startWebPage(card.getContext(),
                AppConstants.CANCEL_ORDER_PAGE_URL + "?oid=" + canceled.oid);
    }
}
