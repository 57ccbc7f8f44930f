package com.mivalio.alvilix.driver.ui.more;

import android.view.View;

import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** Cancel on the new version's page (an optional update): the page closes. */
final class UpdateCancelClickListener extends ClickListener {

    private final NewVersionActivity activity;

    UpdateCancelClickListener(NewVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickView(View v) {
        activity.finish();
    }
}
