package com.didi.map.common.utils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Numbers the navigation's route requests: one session for the life of the process, begun by the
 * first request that asks for a sequence number, and in it numbers counting up from 1, so that
 * the route server can put the requests of one trip in order.
 */
public final class NetSeqUtils {

    private static volatile String sessionId;
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private NetSeqUtils() {
    }

    /** Whether a session has begun. */
    public static boolean isInited() {
        return sessionId != null;
    }

    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }

    /** The next number of the session (the session begins here where it has not). */
    public static String getSeqNumber() {
        getSessionId();
        return String.valueOf(SEQUENCE.incrementAndGet());
    }
}
