package com.mivalio.alvilix.driver.bridge.manager.socket.sender;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushRequest;
import com.google.gson.JsonObject;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

import java.nio.charset.StandardCharsets;

/**
 * Sends the older version's messages to the server over the app's push connection
 * ({@link PushClient}). The message type
 * and field names are chosen here.
 */
public class SocketSender {

    private static final String TAG = "SocketSender";

    /** Message type of the phone's Wi-Fi "scanning always available" setting. */
    static final int MSG_SCAN_ALWAYS_AVAILABLE = 1001;

    private static final SocketSender INSTANCE = new SocketSender();

    public static SocketSender getInstance() {
        return INSTANCE;
    }

    /** Tells the server whether Wi-Fi scanning stays on (1) or not (0); false when not sent. */
    public boolean sendScanAlwaysAvailable(boolean available) {
        JsonObject body = new JsonObject();
        body.addProperty("scanAlwaysAvailable", available ? 1 : 0);
        PushRequest request = new PushRequest.Builder()
                .msgType(MSG_SCAN_ALWAYS_AVAILABLE)
                .data(body.toString().getBytes(StandardCharsets.UTF_8))
                .build();
        int ret = PushClient.getClient().sendRequest(request);
        if (ret != PushClient.RET_OK) {
            PLog.w(TAG, "scan state not sent: " + ret);
        }
        return ret == PushClient.RET_OK;
    }
}
