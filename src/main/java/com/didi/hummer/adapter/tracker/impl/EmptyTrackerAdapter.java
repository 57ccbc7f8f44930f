package com.didi.hummer.adapter.tracker.impl;

import com.didi.hummer.adapter.tracker.ITrackerAdapter;

import java.util.Map;

/**
 * The tracker used when the app sets none: it reports nowhere.
 */
public class EmptyTrackerAdapter implements ITrackerAdapter {

    @Override
    public void trackEvent(String eventName, Map<String, Object> params) {
    }
}
