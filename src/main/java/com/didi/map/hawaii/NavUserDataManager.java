package com.didi.map.hawaii;

import java.util.EnumMap;
import java.util.Map;

/**
 * Gathers the passenger route's faults: for each place a call went wrong, how often it happened
 * and the last message given.
 */
public class NavUserDataManager {

    /** Where the passenger route (DidiSCTXRoutePassenger) met the fault. */
    public enum SctxPassengerParam {
        init, setOrderProperty, getOrderReq, setOrderRes, show
    }

    private static final NavUserDataManager INSTANCE = new NavUserDataManager();

    private final Map<SctxPassengerParam, Integer> counts = new EnumMap<>(SctxPassengerParam.class);
    private final Map<SctxPassengerParam, String> lastMessages = new EnumMap<>(SctxPassengerParam.class);

    public static NavUserDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void accumulateSctxPassengerParam(SctxPassengerParam param, String message) {
        Integer count = counts.get(param);
        counts.put(param, count == null ? 1 : count + 1);
        lastMessages.put(param, message);
    }
}
