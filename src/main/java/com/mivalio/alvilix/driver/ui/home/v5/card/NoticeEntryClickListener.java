package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.view.View;

import com.mivalio.alvilix.driver.logic.home.model.NoticeInfo2;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/**
 * The entry of a notice: opens the list of the notice's category.
 */
class NoticeEntryClickListener extends ClickListener {

    private final NoticeInfo2 notice;

    NoticeEntryClickListener(NoticeCardView.NoticeAdapter.NoticeViewHolder holder, NoticeInfo2 notice) {
        this.notice = notice;
    }

    @Override
    public void onClickView(View v) {
        NoticeCardView card = NoticeItemClickListener.cardOf(v);
        if (card != null) {
            card.openWebPage(notice.msgCategory);
        }
    }
}
