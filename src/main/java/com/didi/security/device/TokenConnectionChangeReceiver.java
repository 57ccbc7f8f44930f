package com.didi.security.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Hears connectivity changes and says whether the device is connected after each one.
 */
public abstract class TokenConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            onConnectionChanged(TokenStatUtils.isNetworkConnected(context));
        }
    }

    public abstract void onConnectionChanged(boolean connect);
}
