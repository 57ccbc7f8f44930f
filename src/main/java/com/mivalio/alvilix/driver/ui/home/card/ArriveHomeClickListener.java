package com.mivalio.alvilix.driver.ui.home.card;

import android.view.View;

import com.mivalio.alvilix.driver.logic.home.HomeLogic;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/**
 * The arrive-home button of the safe card: the driver is home, so the trip home is over and the
 * go-home team is left.
 */
class ArriveHomeClickListener extends ClickListener {

    private final SafeCardView card;

    ArriveHomeClickListener(SafeCardView card) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        HomeLogic.getInstance().quitGoHome();
        card.setVisibility(View.GONE);
    }
}
