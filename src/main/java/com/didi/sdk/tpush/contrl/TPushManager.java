package com.didi.sdk.tpush.contrl;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushRequest;

/**
 * The map and navigation's door to the long connection: whether it is up, and sending a message
 * of a type over it.
 */
public final class TPushManager {

    private static final TPushManager INSTANCE = new TPushManager();

    private TPushManager() {
    }

    public static TPushManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return PushClient.getClient().isConnected();
    }

    /**
     * Queues the message for the long connection; the request's sequence id is written into
     * seqIdOut. Gives the push client's result code (not connected when the link is down).
     */
    public int sendRequest(int msgType, byte[] data, byte[] seqIdOut) {
        PushRequest request = new PushRequest.Builder().msgType(msgType).data(data).seqIdOut(seqIdOut).build();
        return PushClient.getClient().sendRequest(request);
    }
}
