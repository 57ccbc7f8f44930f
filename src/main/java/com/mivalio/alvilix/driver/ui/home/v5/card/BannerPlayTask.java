package com.mivalio.alvilix.driver.ui.home.v5.card;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * Runs on the card's Timer thread and only posts a play message to the card's handler, which
 * turns the page on its own thread.
 */
class BannerPlayTask extends TimerTask {

    private final WeakReference<BannerCardView> viewRef;

    BannerPlayTask(BannerCardView cardView) {
        viewRef = new WeakReference<>(cardView);
    }

    @Override
    public void run() {
        BannerCardView cardView = viewRef.get();
        if (cardView != null) {
            cardView.mHandler.sendEmptyMessage(BannerCardView.PLAY_WHAT);
        }
    }
}
