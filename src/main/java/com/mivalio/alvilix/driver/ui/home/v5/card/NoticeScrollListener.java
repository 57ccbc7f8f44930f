package com.mivalio.alvilix.driver.ui.home.v5.card;

/**
 * The notice card's pages: the page that settles is the one its auto-play goes on from.
 */
class NoticeScrollListener extends NoticeCardView.SnapScrollListener {

    private final NoticeCardView card;

    NoticeScrollListener(NoticeCardView card) {
        card.super();
        this.card = card;
    }

    @Override
    public void onPageSelected(int position) {
        card.mPosition = position;
    }
}
