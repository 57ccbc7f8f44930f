package com.mivalio.alvilix.driver.ui.home;

import com.mivalio.alvilix.driver.logic.home.HomeLogic;

/** Asks for the team again and comes back every 3 minutes while the driver list shows. */
class PollTask implements Runnable {

    static final long POLL_INTERVAL_MS = 180000L;

    private final GoHomeFragment fragment;

    PollTask(GoHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HomeLogic.getInstance().refresh();
        fragment.mHandler.postDelayed(this, POLL_INTERVAL_MS);
    }
}
