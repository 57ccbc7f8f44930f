package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.view.View;

import com.mivalio.alvilix.driver.logic.home.model.PreorderNotice;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the booked-order row: tracked with the order, its H5 page opens. */
final class PreorderItemClickListener extends ClickListener {

    private final TaskCardView card;
    private final PreorderNotice preorder;


    PreorderItemClickListener(TaskCardView card, PreorderNotice preorder) {
        this.card = card;
        this.preorder = preorder;
    }

    @Override
    public void onClickView(View v) {
        card.trackOrderEvent("serviceinfoI_preorder_ck", preorder.oid);
        WebViewActivity.startWebPage(card.getContext(), AppConstants.PREORDER_URL + "?oid=" + preorder.oid);
    }
}
