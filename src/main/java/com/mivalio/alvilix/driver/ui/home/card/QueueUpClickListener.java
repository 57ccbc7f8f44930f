package com.mivalio.alvilix.driver.ui.home.card;

import android.view.View;

import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the queue card: the queue's H5 page opens. */
final class QueueUpClickListener extends ClickListener {

    private final QueueUpCardView card;

    QueueUpClickListener(QueueUpCardView card) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        WebViewActivity.startWebPage(card.getContext(), AppConstants.QUEUE_URL);
    }
}
