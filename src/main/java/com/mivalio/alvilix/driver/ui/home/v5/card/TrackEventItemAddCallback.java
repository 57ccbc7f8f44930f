package com.mivalio.alvilix.driver.ui.home.v5.card;

import com.mivalio.alvilix.driver.logic.tracking.EventTracker;

/** A row shown: tracked under its event. */
final class TrackEventItemAddCallback implements TaskCardView.ItemAddCallback {

    private final TaskCardView card;
    private final String omegaEvent;

    TrackEventItemAddCallback(TaskCardView card, String omegaEvent) {
        this.card = card;
        this.omegaEvent = omegaEvent;
    }

    @Override
    public void onItemAdd() {
        EventTracker.track(omegaEvent);
    }
}
