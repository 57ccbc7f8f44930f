package com.didi.sdk.push;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Logs each change of the push connection's state: the address it connected to, or why it is down
 * and after how many failed attempts in a row.
 */
public class PushConnectionMonitor implements PushConnectionListener {
    private static final Logger logger = LoggerFactory.getLogger("PushConnectionMonitor");

    private Boolean connected;

    @Override
    public synchronized void onConnection(PushConnResult result) {
        if (result == null) {
            return;
        }
        boolean now = result.getRetCode() == PushClient.RET_OK;
        if (connected == null || connected != now) {
            if (now) {
                PushClient client = PushClient.getClient();
                logger.info("push connected to %s:%s", client.getConnectIp(), client.getConnectPort());
            } else {
                logger.info("push down: %s (code %s, %s attempts)", result.getExtraMsg(),
                        result.getRetCode(), result.getSubCode());
            }
        }
        connected = now;
    }
}
