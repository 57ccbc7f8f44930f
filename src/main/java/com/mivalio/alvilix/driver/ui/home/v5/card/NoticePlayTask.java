package com.mivalio.alvilix.driver.ui.home.v5.card;

import java.util.TimerTask;

/**
 * The notice card's auto-play tick (on the timer's thread): asks the card's handler to turn the
 * page.
 */
class NoticePlayTask extends TimerTask {

    private final NoticeCardView card;

    NoticePlayTask(NoticeCardView card) {
        this.card = card;
    }

    @Override
    public void run() {
        card.mHandler.sendEmptyMessage(NoticeCardView.PLAY_WHAT);
    }
}
