package com.mivalio.alvilix.driver.ui.home;

import com.didichuxing.upgrade.e.f;

/** The check stops once the home page closes. */
final class UpgradeStopListener implements f.StopListener {

    private final IndexActivity page;

    UpgradeStopListener(IndexActivity page) {
        this.page = page;
    }

    @Override
    public boolean shouldStop() {
        return page.isFinishing() || page.isDestroyed();
    }
}
