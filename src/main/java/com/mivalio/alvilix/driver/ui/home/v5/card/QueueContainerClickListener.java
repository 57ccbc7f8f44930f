package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.view.View;

import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the v5 queue card's queue row: the queue's H5 page opens. */
final class QueueContainerClickListener extends ClickListener {

    private final QueueCardView card;

    QueueContainerClickListener(QueueCardView card) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        WebViewActivity.startWebPage(card.getContext(), AppConstants.QUEUE_URL);
    }
}
