/*
 * Broadcast receiver whose onReceive has an empty body, so each delivered broadcast is accepted
 * and ignored.
 */
package com.mivalio.alvilix.driver.bridge.manager.deamon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GuardBReceiver extends BroadcastReceiver {
    public GuardBReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
