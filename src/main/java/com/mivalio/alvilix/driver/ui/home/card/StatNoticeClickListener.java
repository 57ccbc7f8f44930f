package com.mivalio.alvilix.driver.ui.home.card;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.support.ClickListener;
import com.mivalio.alvilix.driver.util.UiUtils;

/** The stat card's notice: tells in a message how the driver's figures are counted. */
class StatNoticeClickListener extends ClickListener {

    private final Context context;

    StatNoticeClickListener(StatCardView card, Context context) {
        this.context = context;
    }

    @Override
    public void onClickView(View v) {
        if (context instanceof Activity) {
            UiUtils.showMessage(((Activity) context).getFragmentManager(),
                    context.getString(R.string.legacy_data_center_notice));
        }
    }
}
