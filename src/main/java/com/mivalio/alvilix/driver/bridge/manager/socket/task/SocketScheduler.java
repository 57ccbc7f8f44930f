package com.mivalio.alvilix.driver.bridge.manager.socket.task;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.login.LoginManager;

/**
 * Makes up for what the connection missed: once it is back after a drop, the signed-in driver's
 * status (and with it the served order) is asked for over http.
 */
public class SocketScheduler {

    private static Compensation compensation;

    /** Starts making up after drops, once per process. */
    public static synchronized void startCompensation() {
        if (compensation == null) {
            compensation = new Compensation();
            PushClient.getClient().registerConnectionListener(compensation);
        }
    }

    static final class Compensation implements PushConnectionListener {

        private boolean dropped;

        @Override
        public void onConnection(PushConnResult result) {
            if (result.getRetCode() != PushClient.RET_OK) {
                dropped = true;
                return;
            }
            if (dropped && AppState.isLoggedIn()) {
                LoginManager.getInstance().requestStatus();
            }
            dropped = false;
        }
    }
}
