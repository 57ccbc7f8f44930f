package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.app.FragmentManager;
import android.view.View;

import com.mivalio.alvilix.driver.bridge.manager.http.queue.model.QueueInfo;
import com.mivalio.alvilix.driver.ui.holder.QueueUpHolder;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** The v5 queue card's apply button: the privilege request, for the card's queue. */
final class PrivilegeApplyClickListener extends ClickListener {

    private final QueueCardView card;
    private final FragmentManager fragmentManager;
    private final QueueInfo info;

    PrivilegeApplyClickListener(QueueCardView card, FragmentManager fragmentManager, QueueInfo info) {
        this.card = card;
        this.fragmentManager = fragmentManager;
        this.info = info;
    }

    @Override
    public void onClickView(View v) {
        QueueUpHolder.applyPrivilege(card.getContext(), fragmentManager, info);
    }
}
