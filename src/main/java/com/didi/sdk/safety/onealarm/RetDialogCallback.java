package com.didi.sdk.safety.onealarm;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Told whether the alarm recording started once the page asked for it. NORMAL is the page's own
 * start (after its consent dialog): it only logs the outcome.
 */
public interface RetDialogCallback {

    RetDialogCallback NORMAL = new RetDialogCallback() {
        private final Logger logger = LoggerFactory.getLogger("RetDialogCallback");

        @Override
        public void onRecordStarted(boolean started) {
            logger.info("alarm recording started: " + started);
        }
    };

    void onRecordStarted(boolean started);
}
