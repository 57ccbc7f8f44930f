/*
 * Broadcast receiver whose only action is a debug log line for each broadcast it receives; it
 * neither reads the intent nor starts anything.
 */
package com.mivalio.alvilix.driver.bridge.manager.deamon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

public class DaemonProcessReceiver extends BroadcastReceiver {
    private static final String TAG = "DaemonProcessReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        PLog.d(TAG, TAG + " onReceive...");
    }
}
