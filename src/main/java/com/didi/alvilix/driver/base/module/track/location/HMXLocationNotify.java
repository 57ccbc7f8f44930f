/*
 * Broadcasts start and stop location events through Hummer's NotifyCenter, each with an
 * empty-string payload and always triggered on the UI thread, so the static methods can be called
 * from any thread.
 */
package com.didi.alvilix.driver.base.module.track.location;

import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummer.utils.UIThreadUtil;

public class HMXLocationNotify {

    private static final String KEY_START_LOCATION = "HMXStartLocationNotify";
    private static final String KEY_STOP_LOCATION = "HMXStopLocationNotify";
    private static final String DEFAULT_VALUE = "";

    /**
     * Private so the class is used only through its static methods.
     */
    private HMXLocationNotify() {
    }

    public static void notifyStartLocation() {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotifyCenter.triggerEvent(KEY_START_LOCATION, DEFAULT_VALUE);
            }
        });
    }

    public static void notifyStopLocation() {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotifyCenter.triggerEvent(KEY_STOP_LOCATION, DEFAULT_VALUE);
            }
        });
    }
}
