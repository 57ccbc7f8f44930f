package com.didi.beatles.im.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps which "more" actions each chat (business, session, peer) offered when its page last showed
 * them, so that an action that comes later can be told apart as new.
 */
public final class IMActionTipManager {

    private static final IMActionTipManager INSTANCE = new IMActionTipManager();

    private final Map<String, List<Integer>> shownActions = new HashMap<>();

    private IMActionTipManager() {
    }

    public static IMActionTipManager getInstance() {
        return INSTANCE;
    }

    /** The chat's actions as its page shows them now. */
    public synchronized void onSystemActionsUpdated(int businessId, long sessionId, long peerUid, List<Integer> actionIds) {
        shownActions.put(businessId + "_" + sessionId + "_" + peerUid,
                actionIds == null ? new ArrayList<Integer>() : new ArrayList<>(actionIds));
    }
}
