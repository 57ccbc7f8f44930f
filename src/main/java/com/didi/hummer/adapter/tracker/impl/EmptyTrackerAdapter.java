package com.didi.hummer.adapter.tracker.impl;

import com.didi.hummer.adapter.tracker.ITrackerAdapter;
import com.didi.hummer.adapter.tracker.PerfCustomInfo;

import java.util.Map;

/**
 * The tracker used when the app sets none: it reports nowhere.
 */
public class EmptyTrackerAdapter implements ITrackerAdapter {

    @Override
    public void trackEvent(String eventName, Map<String, Object> params) {
    }

    @Override
    public void d(String pageUrl, String bundleName, String bundleVersion) {
    }

    @Override
    public void o(String pageUrl, PerfCustomInfo info) {
    }
}
