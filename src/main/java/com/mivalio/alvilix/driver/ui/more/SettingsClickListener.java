package com.mivalio.alvilix.driver.ui.more;

import android.app.Activity;
import android.view.View;

import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** The settings button on the more page: the settings are an H5 page on Env's host. */
final class SettingsClickListener extends ClickListener {

    private final Activity activity;

    SettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickView(View v) {
        WebViewActivity.startWebPage(activity, AppConstants.SETTINGS_PAGE_URL);
    }
}
