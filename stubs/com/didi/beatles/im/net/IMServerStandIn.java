package com.didi.beatles.im.net;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the IM message server, which can't be had here. It holds no messages and answers
 * no request: each pull fails with an IOException, as a pull fails when the server is out of reach.
 */
public final class IMServerStandIn {

    private IMServerStandIn() {
    }

    /** Pulls the messages waiting for that user in that business; gives how many came in, by session id. */
    public static Map<Long, Integer> pull(int businessId, long uid, String token) throws IOException {
        throw new IOException("IM server not reachable: pull business=" + businessId);
    }
}
