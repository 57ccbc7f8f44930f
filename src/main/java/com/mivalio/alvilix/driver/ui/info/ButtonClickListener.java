package com.mivalio.alvilix.driver.ui.info;

import android.view.View;

import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.ButtonInfo;

/** The message page's buttons: the tapped button's ButtonInfo rides on its tag. */
class ButtonClickListener implements View.OnClickListener {

    private final FullScreenInfoActivity activity;

    ButtonClickListener(FullScreenInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onButtonClicked((ButtonInfo) v.getTag());
    }
}
