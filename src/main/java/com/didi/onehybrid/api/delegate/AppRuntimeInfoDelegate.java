package com.didi.onehybrid.api.delegate;

import android.os.Build;

import java.util.Collections;
import java.util.Map;

/**
 * What the host app tells the web container about itself for a page's performance report: how
 * it was launched, whether someone is signed in, the network, its start times, and any extra
 * parameters to report. Where the host tells nothing, the answers are empty (times 0).
 */
public interface AppRuntimeInfoDelegate {

    default String getLaunchState() {
        return "";
    }

    default String getLoginState() {
        return "";
    }

    default String getNetState() {
        return "";
    }

    /** The host's demotion channel setting. */
    default String getDchn() {
        return "";
    }

    /** The id that ties the page's first paint to the user's action that opened it. */
    default String getBehaviorId() {
        return "";
    }

    default long getColdStartTime() {
        return 0L;
    }

    default long getWarmStartTime() {
        return 0L;
    }

    /** When the host asked to open the page's URL (ms since the epoch). */
    default long getOpenUrlTime() {
        return 0L;
    }

    /** Extra parameters put into the performance report. */
    default Map<String, String> getTrackerParamMap() {
        return Collections.emptyMap();
    }

    default String getBrand() {
        return Build.BRAND;
    }
}
