package com.didi.beatles.im.net;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM message server, which can't be had here. It takes the messages a signed-in
 * user sends (keeping each under its session and giving it the next id on the cloud), and refuses
 * a send without a token. No peer is here, so nothing waits for a pull: each pull (and each ask
 * of a session's status) fails with an IOException, as when the server is out of reach.
 */
public final class IMServerStandIn {

    private static final Map<Long, List<String>> SENT = new HashMap<>();
    private static long lastCloudId;

    private IMServerStandIn() {
    }

    /** Takes a message of that type sent by that user to that session; gives its id on the cloud. */
    public static synchronized long send(int businessId, long uid, String token, long sessionId, int type,
                                         String content) throws IOException {
        if (uid <= 0 || token == null || token.isEmpty()) {
            throw new IOException("IM server refused the send: not signed in, business=" + businessId);
        }
        List<String> messages = SENT.get(sessionId);
        if (messages == null) {
            messages = new ArrayList<>();
            SENT.put(sessionId, messages);
        }
        messages.add(type + ":" + content);
        return ++lastCloudId;
    }

    /** Pulls the messages waiting for that user in that business; gives how many came in, by session id. */
    public static Map<Long, Integer> pull(int businessId, long uid, String token) throws IOException {
        throw new IOException("IM server not reachable: pull business=" + businessId);
    }

    /** Asks the status of that session (open, disabled, its extend info); the server is out of reach. */
    public static Map<String, Object> sessionStatus(int businessId, long uid, String token, long sessionId) throws IOException {
        throw new IOException("IM server not reachable: session status " + sessionId);
    }
}
