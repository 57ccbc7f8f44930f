package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.view.View;

import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** The system status row of the card: the health check's H5 page opens, as the health card's does. */
final class SystemStatusClickListener extends ClickListener {

    private final SafeStatusCardView card;

    SystemStatusClickListener(SafeStatusCardView card) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        WebViewActivity.startWebPage(card.getContext(), AppConstants.HEALTH_EXAM_URL);
    }
}
