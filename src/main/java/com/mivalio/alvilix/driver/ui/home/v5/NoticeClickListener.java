package com.mivalio.alvilix.driver.ui.home.v5;

import android.app.Activity;
import android.view.View;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.support.ClickListener;
import com.mivalio.alvilix.driver.util.UiUtils;

/** The notice on the data page: tells in a message dialog how the driver's data is counted. */
final class NoticeClickListener extends ClickListener {

    private final Activity activity;

    NoticeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickView(View v) {
        UiUtils.showMessage(activity.getFragmentManager(),
                activity.getString(R.string.legacy_data_center_notice));
    }
}
