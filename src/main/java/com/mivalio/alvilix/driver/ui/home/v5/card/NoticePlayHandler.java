package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns the notice card to its next page on the main thread, after the last one back to the
 * first.
 */
class NoticePlayHandler extends Handler {

    private final NoticeCardView card;

    NoticePlayHandler(NoticeCardView card) {
        super(Looper.getMainLooper());
        this.card = card;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != NoticeCardView.PLAY_WHAT) {
            return;
        }
        RecyclerView.Adapter<?> adapter = card.recyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count > 1) {
            card.mPosition = (card.mPosition + 1) % count;
            card.recyclerView.smoothScrollToPosition(card.mPosition);
        }
    }
}
