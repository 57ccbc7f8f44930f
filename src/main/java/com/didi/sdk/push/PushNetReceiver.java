package com.didi.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * The push client's network-change receiver, declared in the manifest for CONNECTIVITY_ACTION;
 * DJApplication switches it off through PackageManager. While it is on, a network that comes back
 * ends the push client's wait before its next reconnection.
 */
public class PushNetReceiver extends BroadcastReceiver {
    private static final Logger logger = LoggerFactory.getLogger("PushNetReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        logger.info("network changed, connected=%s", connected);
        if (connected && !PushClient.getClient().isConnected()) {
            PushClient.getClient().retryNow();
        }
    }
}
