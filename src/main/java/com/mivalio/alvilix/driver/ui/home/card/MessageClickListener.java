package com.mivalio.alvilix.driver.ui.home.card;

import android.app.Activity;
import android.view.View;

import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.ui.info.InfoController;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the message card's row: the message its tag carries opens full screen. */
final class MessageClickListener extends ClickListener {

    private final MessageCardView card;

    MessageClickListener(MessageCardView card) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        if (!(v.getTag() instanceof Info)) {
            return;
        }
        if (card.getContext() instanceof Activity) {
            InfoController.getInstance().showInfo((Activity) card.getContext(), (Info) v.getTag());
        } else {
            InfoController.getInstance().showInfo((Info) v.getTag());
        }
    }
}
