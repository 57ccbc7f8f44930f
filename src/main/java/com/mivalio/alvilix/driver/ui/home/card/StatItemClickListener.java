package com.mivalio.alvilix.driver.ui.home.card;

import android.content.Context;
import android.view.View;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A figure of the stat card: opens its page (experience, points or cancelled orders). */
class StatItemClickListener extends ClickListener {

    private final Context context;

    StatItemClickListener(StatCardView card, Context context) {
        this.context = context;
    }

    @Override
    public void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.sv_exp) {
            WebViewActivity.startWebPage(context, AppConstants.EXPERIENCE_PAGE_URL);
        } else if (id == R.id.sv_points) {
            WebViewActivity.startWebPage(context, AppConstants.POINTS_PAGE_URL);
        } else if (id == R.id.sv_cancel) {
            WebViewActivity.startWebPage(context, AppConstants.CANCEL_ORDER_PAGE_URL);
        }
    }
}
