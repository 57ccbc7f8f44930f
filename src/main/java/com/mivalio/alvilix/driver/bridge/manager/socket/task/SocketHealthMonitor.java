package com.mivalio.alvilix.driver.bridge.manager.socket.task;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.didichuxing.omega.sdk.common.record.Event;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;

/**
 * Watches the connection's health: each failed connection is tracked with its codes and how many
 * failed in a row (the event's name is chosen here); a success starts the count again.
 */
public class SocketHealthMonitor {

    private static HealthListener listener;

    /** Starts watching, once per process. */
    public static synchronized void startCheck() {
        if (listener == null) {
            listener = new HealthListener();
            PushClient.getClient().registerConnectionListener(listener);
        }
    }

    static final class HealthListener implements PushConnectionListener {

        private int failuresInRow;

        @Override
        public void onConnection(PushConnResult result) {
            if (result.getRetCode() == PushClient.RET_OK) {
                failuresInRow = 0;
                return;
            }
            failuresInRow++;
            Event event = EventTracker.createEvent("dest_d_x_socket_fail_sw");
            event.putAttr("code", result.getRetCode());
            event.putAttr("subCode", result.getSubCode());
            event.putAttr("inRow", failuresInRow);
            EventTracker.trackEvent(event);
        }
    }
}
