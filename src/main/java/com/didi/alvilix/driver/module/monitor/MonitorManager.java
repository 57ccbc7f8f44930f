package com.didi.alvilix.driver.module.monitor;

import android.content.Context;

import com.didi.alvilix.driver.base.module.phone.PhoneStateMonitor;

/**
 * Starts the monitors that run once a driver has logged in: for now the call-state monitor, whose
 * listeners (such as the blame tracker) hear calls ringing, picked up and hung up. Later calls do
 * nothing.
 */
public final class MonitorManager {

    private static boolean started;

    private MonitorManager() {
    }

    public static synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        PhoneStateMonitor.getInstance().init();
    }
}
