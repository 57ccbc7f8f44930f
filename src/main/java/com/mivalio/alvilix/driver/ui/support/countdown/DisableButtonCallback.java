package com.mivalio.alvilix.driver.ui.support.countdown;

import android.view.View;

/**
 * Callback of the disabled button of a {@link DelayCountDownButton}: once its delay has run out
 * the disabled button is hidden and the clickable button starts the count kept by the container.
 */
class DisableButtonCallback implements CountDownCallback {

    private final DelayCountDownButton container;

    DisableButtonCallback(DelayCountDownButton container) {
        this.container = container;
    }

    @Override
    public void onTick(int count) {
        if (count > 0) {
            return;
        }
        if (container.disableCountButton != null) {
            container.disableCountButton.setVisibility(View.GONE);
        }
        if (container.countButton != null) {
            container.countButton.startCountdown(container.count);
        }
    }
}
