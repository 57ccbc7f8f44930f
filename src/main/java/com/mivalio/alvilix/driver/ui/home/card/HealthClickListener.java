package com.mivalio.alvilix.driver.ui.home.card;

import android.view.View;

import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/**
 * A tap on the health card: the health check's H5 page opens (it runs the check through the web
 * bridge's {@code healthExam} and keeps the score).
 */
final class HealthClickListener extends ClickListener {

    private final HealthCardView card;

    HealthClickListener(HealthCardView card) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        WebViewActivity.startWebPage(card.getContext(), AppConstants.HEALTH_EXAM_URL);
    }
}
