package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.view.View;

import com.mivalio.alvilix.driver.logic.home.model.MessageModel;

/**
 * Shows the bar's messages (region price, then notices) one at a time while the bar is shown,
 * the next one every five seconds, from the first again after the last. The queue and the way
 * home take the bar over: while one of them stands, nothing is shown here.
 */
class ShowMessageTask implements Runnable {

    private static final int DISPLAY_DURATION_MS = 5 * 1000;

    private final TopMsgViewV5 view;

    ShowMessageTask(TopMsgViewV5 view) {
        this.view = view;
    }

    @Override
    public void run() {
        int count = view.allMessages.size();
        if (!TopMsgViewV5.isShowing || count == 0 || view.hasQueueOrBackHomeMessage()) {
            return;
        }
        MessageModel model = view.allMessages.get(TopMsgViewV5.messageIndex % count);
        TopMsgViewV5.messageIndex = (TopMsgViewV5.messageIndex + 1) % count;

        boolean shown = view.messageContainer.getChildCount() > 0
                && view.messageContainer.getChildAt(0) instanceof MapNormalMsgView;
        MapNormalMsgView messageView = shown
                ? (MapNormalMsgView) view.messageContainer.getChildAt(0)
                : new MapNormalMsgView(view.getContext());
        messageView.setContent(model.title);
        if (!shown) {
            view.messageContainer.removeAllViews();
            view.detachFromParent(messageView);
            view.messageContainer.addView(messageView);
            view.setVisibility(View.VISIBLE);
            view.foldDown(false);
        }
        if (count > 1) {
            view.mHandler.postDelayed(this, DISPLAY_DURATION_MS);
        }
    }
}
