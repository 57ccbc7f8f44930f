package com.didi.beatles.im.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps which "more" actions each chat (business, session, peer) offered when its page last showed
 * them, so that the actions that came since stand out as new.
 */
public final class IMActionTipManager {

    private static final IMActionTipManager INSTANCE = new IMActionTipManager();

    private final Map<String, List<Integer>> shownActions = new HashMap<>();
    private final Map<String, List<Integer>> newActions = new HashMap<>();

    private IMActionTipManager() {
    }

    public static IMActionTipManager getInstance() {
        return INSTANCE;
    }

    /** The chat's actions now: those not offered the last time become its new ones. */
    public synchronized void onSystemActionsUpdated(int businessId, long sessionId, long peerUid, List<Integer> actionIds) {
        String key = businessId + "_" + sessionId + "_" + peerUid;
        List<Integer> now = actionIds == null ? new ArrayList<Integer>() : new ArrayList<>(actionIds);
        List<Integer> before = shownActions.put(key, now);
        List<Integer> added = new ArrayList<>(now);
        if (before != null) {
            added.removeAll(before);
        }
        newActions.put(key, added);
    }
}
