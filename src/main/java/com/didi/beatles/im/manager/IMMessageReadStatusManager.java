package com.didi.beatles.im.manager;

import com.didi.beatles.im.module.IIMMessageModule;
import com.didi.beatles.im.module.entity.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The peer's messages the user has read on the chat page and that are not yet reported to the IM
 * server: reported together, by session, and dropped once the server has taken them.
 */
public final class IMMessageReadStatusManager {

    private static final IMMessageReadStatusManager INSTANCE = new IMMessageReadStatusManager();

    /** Unreported message ids by message id, each with its session. */
    private final Map<Long, Long> unreported = new LinkedHashMap<>();

    private IMMessageReadStatusManager() {
    }

    public static IMMessageReadStatusManager getInstance() {
        return INSTANCE;
    }

    /** The user has seen that message of the peer; it waits to be reported. */
    public synchronized void ackHasReadMsg(IMMessage message) {
        if (message != null && message.getSid() > 0) {
            unreported.put(message.getMid(), message.getSid());
        }
    }

    /** Reports the waiting messages now, each session's in one request. */
    public void reportByHand() {
        Map<Long, List<Long>> bySession = new LinkedHashMap<>();
        synchronized (this) {
            for (Map.Entry<Long, Long> entry : unreported.entrySet()) {
                List<Long> mids = bySession.get(entry.getValue());
                if (mids == null) {
                    mids = new ArrayList<>();
                    bySession.put(entry.getValue(), mids);
                }
                mids.add(entry.getKey());
            }
        }
        IIMMessageModule model = bySession.isEmpty() ? null : IMManager.getInstance().getMessageModel();
        if (model == null) {
            return;
        }
        for (Map.Entry<Long, List<Long>> entry : bySession.entrySet()) {
            model.pushMessageReadStatus(entry.getKey(), entry.getValue());
        }
    }

    /** The server took these messages' read status: they no longer wait. */
    public synchronized void removeHasReportMsg(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }
        for (IMMessage message : messages) {
            if (message != null) {
                unreported.remove(message.getMid());
            }
        }
    }

    /** The chat page went: what waits is dropped. */
    public synchronized void destory() {
        unreported.clear();
    }
}
