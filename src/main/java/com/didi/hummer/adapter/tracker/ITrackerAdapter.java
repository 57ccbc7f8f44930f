package com.didi.hummer.adapter.tracker;

import java.util.Map;

/**
 * Where the Hummer SDK reports its events.
 */
public interface ITrackerAdapter {

    void trackEvent(String eventName, Map<String, Object> params);
}
