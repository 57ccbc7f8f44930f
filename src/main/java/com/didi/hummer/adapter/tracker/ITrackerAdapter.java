package com.didi.hummer.adapter.tracker;

import java.util.Map;

/**
 * Where the Hummer SDK reports its events and the pages' performance.
 */
public interface ITrackerAdapter {

    void trackEvent(String eventName, Map<String, Object> params);

    /** Notes which bundle (name and version) the page at pageUrl was loaded from. */
    void d(String pageUrl, String bundleName, String bundleVersion);

    /** Reports one performance figure of the page at pageUrl. */
    void o(String pageUrl, PerfCustomInfo info);
}
