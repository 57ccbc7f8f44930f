/*
 * Sends location status changes as in-process local broadcasts and lets receivers subscribe to
 * them. init binds the context and LocalBroadcastManager; until then broadcastStatus,
 * registerStatusReceiver and unregisterStatusReceiver do nothing. Each broadcast carries a string
 * status type and an int value under the two extra keys.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class StatusBroadcastManager {

    public Context context;

    public LocalBroadcastManager localBroadcastManager;
    public static final String ACTION_LOCATION_STATUS_CHANGED =
            "com.didichuxing.bigdata.dp.locsdk.ACTION_LOCATION_STATUS_CHANGED";

    public static final String EXTRA_KEY_STATUS_TYPE =
            "com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_TYPE";
    public static final String EXTRA_KEY_STATUS_VALUE =
            "com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_STATUS_VALUE";

    public static class InstanceHolder {
        public static final StatusBroadcastManager instance = new StatusBroadcastManager();
    }

    public static StatusBroadcastManager getInstance() {
        return InstanceHolder.instance;
    }

    private StatusBroadcastManager() {
    }

    public void broadcastStatus(String type, int value) {
        if (localBroadcastManager != null) {
            Intent intent = new Intent(ACTION_LOCATION_STATUS_CHANGED);
            intent.putExtra(EXTRA_KEY_STATUS_TYPE, type);
            intent.putExtra(EXTRA_KEY_STATUS_VALUE, value);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    public void init(Context context) {
        // Binds only when not yet bound, so later calls with another context keep the first one.
        if (this.context == null || localBroadcastManager == null) {
            this.context = context;
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
        }
    }

    public void registerStatusReceiver(BroadcastReceiver broadcastReceiver) {
        if (localBroadcastManager != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_LOCATION_STATUS_CHANGED);
            // Receivers get only ACTION_LOCATION_STATUS_CHANGED intents and read the type and
            // value extras.
            localBroadcastManager.registerReceiver(broadcastReceiver, filter);
        }
    }

    public void unregisterStatusReceiver(BroadcastReceiver broadcastReceiver) {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }
}
