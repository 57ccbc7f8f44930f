/*
 * Collects event names in one shared list, then counts each name and reports the counts as a map
 * of name to count string, with the static sessionId and decodeId added. addEvent appends under
 * the class lock. flushEvents swaps in a fresh list, builds the map and hands it to the registered
 * listener under the event id "dqr_scan_process". getReportParams builds the same map but leaves
 * the list in place. Set the two ids before flushing, because their current values are read at
 * flush time.
 */
package com.didi.dqrutil.analysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnalysisManager {
    /**
     * When this is null, flushEvents still builds the map and clears the list, but nothing
     * receives the counts.
     */
    public AnalysisInter listener;
    /**
     * Replaced by a new list in setListener and flushEvents, so any reference taken earlier points
     * to the old list.
     */
    public List<String> events = new ArrayList<>();
    public static String decodeId;
    //for reporting
    public static String sessionId;

    private AnalysisManager() {
    }

    /**
     * The single instance is created when this holder class is first initialized, which happens on
     * first use of InstanceHolder.instance.
     */
    public static class InstanceHolder {
        public static AnalysisManager instance = new AnalysisManager();
    }

    public static String getDecodeId() {
        return decodeId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Counts occurrences without clearing the list. For example, events ["a","b","a"] give
     * {"a":"2","b":"1","sessionId":…, "decodeId":…}. Counts are turned into strings, and any
     * exception during the build returns an empty map.
     */
    public static Map<String, Object> getReportParams() {
        List<String> events = InstanceHolder.instance.events;

        Map<String, Object> count = new HashMap<>(18);

        try {
            for (String key : events) {
                Integer value = (Integer) count.get(key);
                if (value == null) {
                    count.put(key, 1);
                } else {
                    count.put(key, value + 1);
                }
            }

            // parse to map
            Iterator<Map.Entry<String, Object>> iterator = count.entrySet().iterator();
            Map<String, Object> params = new HashMap<>(count.size());
            while (iterator.hasNext()) {
                Map.Entry<String, Object> keyValue = iterator.next();
                String key = keyValue.getKey();
                String value = String.valueOf(keyValue.getValue());
                params.put(key, value);
            }

            // Written after the counts, so an event literally named "sessionId" or "decodeId" has
            // its count replaced by the id.
            params.put("sessionId", sessionId);
            params.put("decodeId", decodeId);
            return params;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * init data
     *
     * @param listener
     */
    public static void setListener(AnalysisInter listener) {
        // Starting a new list here drops any events recorded but not yet flushed.
        InstanceHolder.instance.listener = listener;
        InstanceHolder.instance.events = new ArrayList<>();
    }


    /**
     * add event
     *
     * @param event
     */
    public static synchronized void addEvent(String event) {
        InstanceHolder.instance.events.add(event);
    }

    /**
     * flush log
     */
    public static synchronized void flushEvents() {
        List<String> events = InstanceHolder.instance.events;
        if(events == null) {
            return;
        }
        // reset the event
        InstanceHolder.instance.events = new ArrayList<>();

        Map<String, Integer> count = new HashMap<>(18);
        for (String key : events) {
            Integer value = count.get(key);
            if (value == null) {
                count.put(key, 1);
            } else {
                count.put(key, value + 1);
            }
        }

        // parse to map
        Iterator<Map.Entry<String, Integer>> iterator = count.entrySet().iterator();
        Map<String, Object> params = new HashMap<>(count.size());
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> keyValue = iterator.next();
            String key = keyValue.getKey();
            String value = String.valueOf(keyValue.getValue());
            params.put(key, value);
        }

        params.put("sessionId", sessionId);
        params.put("decodeId", decodeId);

        if (InstanceHolder.instance.listener != null) {
            InstanceHolder.instance.listener.trackEvent("dqr_scan_process", params);
        }
    }

    public static void setDecodeId(String decodeId) {
        AnalysisManager.decodeId = decodeId;
    }

    public static void setSessionId(String sessionId) {
        AnalysisManager.sessionId = sessionId;
    }
}
