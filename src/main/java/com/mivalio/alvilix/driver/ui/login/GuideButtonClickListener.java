package com.mivalio.alvilix.driver.ui.login;

import android.view.View;

import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the guide's last page leaves the guide. */
final class GuideButtonClickListener extends ClickListener {

    private final GuideActivity page;

    GuideButtonClickListener(GuideActivity page) {
        this.page = page;
    }

    @Override
    public void onClickView(View v) {
        page.startNextActivity();
    }
}
