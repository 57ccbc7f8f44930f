package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.content.Intent;
import android.view.View;

import com.didi.daijia.driver.component.gohome.GoHomeActivity;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** The safe-home entry of the card: the go-home page (the team going home together) opens. */
final class SafeHomeClickListener extends ClickListener {

    private final SafeStatusCardView card;

    SafeHomeClickListener(SafeStatusCardView card) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        card.getContext().startActivity(new Intent(card.getContext(), GoHomeActivity.class));
    }
}
