package com.didi.beatles.im.utils;

import android.content.Context;
import android.content.Intent;

/** Starts and stops the IM SDK's polling service (see {@code common.IMPollingService}). */
public final class IMPollingUtils {

    /** The polling interval, in seconds, in the service's start intent. */
    public static final String EXTRA_INTERVAL_SECONDS = "interval_seconds";

    private IMPollingUtils() {
    }

    /** Starts (or restarts with that interval) the polling service of that class and action. */
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        intent.putExtra(EXTRA_INTERVAL_SECONDS, seconds);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // A service can't be started while the app is in the background.
            IMLog.e("IMPollingUtils", "[startPollingService] not started", e);
        }
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        context.stopService(intent);
    }
}
