package com.mivalio.alvilix.driver.ui.home.card;

import android.view.View;

import com.mivalio.alvilix.driver.logic.home.model.PreorderNotice;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the booked-order row: the booked order's H5 page opens. */
final class PreorderNoticeClickListener extends ClickListener {

    private final NoticeCardView card;
    private final PreorderNotice preorder;


    PreorderNoticeClickListener(NoticeCardView card, PreorderNotice preorder) {
        this.card = card;
        this.preorder = preorder;
    }

    @Override
    public void onClickView(View v) {
        WebViewActivity.startWebPage(card.getContext(), AppConstants.PREORDER_URL + "?oid=" + preorder.oid);
    }
}
