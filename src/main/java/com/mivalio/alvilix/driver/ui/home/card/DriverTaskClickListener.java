package com.mivalio.alvilix.driver.ui.home.card;

import android.view.View;

import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the driver's task row: the tasks' H5 page opens. */
final class DriverTaskClickListener extends ClickListener {

    private final NoticeCardView card;

    DriverTaskClickListener(NoticeCardView card) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        WebViewActivity.startWebPage(card.getContext(), AppConstants.DRIVER_TASK_URL);
    }
}
