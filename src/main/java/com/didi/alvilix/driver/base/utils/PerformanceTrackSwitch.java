package com.didi.alvilix.driver.base.utils;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * The remote switch for the Hummer pages' performance and SDK reports (the tracker adapters
 * report only while it is on). It is read on each call, so a change of the toggle applies to the
 * next report.
 */
public class PerformanceTrackSwitch {

    public static final String TOGGLE_NAME = "dj_hummer_performance_track";

    private PerformanceTrackSwitch() {
    }

    public static boolean isEnabled() {
        return Apollo.getToggle(TOGGLE_NAME).allow();
    }
}
