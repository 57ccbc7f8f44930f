package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.view.View;

import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the "more" row: the card lists every row of its last answer. */
final class MoreClickListener extends ClickListener {

    private final TaskCardView card;

    MoreClickListener(TaskCardView card) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        card.moreExpanded = true;
        if (card.homeResponse != null) {
            card.renderItems(card.homeResponse);
        }
    }
}
