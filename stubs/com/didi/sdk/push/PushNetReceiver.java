package com.didi.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Stand-in for the push library's network-change receiver (the push client and its server can't
 * be had here). It is declared in the manifest for CONNECTIVITY_ACTION; DJApplication switches it
 * off through PackageManager. While it is on, it logs each change of the active network; with no
 * push connection here, there is nothing for it to reconnect.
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
        logger.info("network changed, connected=%s", info != null && info.isConnected());
    }
}
