package com.didi.beatles.im.manager;

import com.didi.beatles.im.module.IMSessionUnreadCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat sessions the client holds, by session id, with their unread counts. A session is
 * opened when messages of it come in and closed when its order ends.
 */
public class IMManager {

    private static final IMManager INSTANCE = new IMManager();

    private final Map<Long, Integer> unreadBySession = new HashMap<>();

    public static IMManager getInstance() {
        return INSTANCE;
    }

    /** Counts messages of that session that came in and were not read yet. */
    public synchronized void addUnread(long sessionId, int count) {
        Integer now = unreadBySession.get(sessionId);
        unreadBySession.put(sessionId, (now == null ? 0 : now) + count);
    }

    /** Closes the session: its unread messages are dropped. */
    public synchronized void closeSession(long sessionId) {
        unreadBySession.remove(sessionId);
    }

    /** Gives the session's unread count (0 for a session the client doesn't hold). */
    public void getUnreadMessageCount(long sessionId, IMSessionUnreadCallback callback) {
        int count;
        synchronized (this) {
            Integer now = unreadBySession.get(sessionId);
            count = now == null ? 0 : now;
        }
        if (callback != null) {
            callback.unReadCount(count);
        }
    }
}
