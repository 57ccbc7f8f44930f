package com.didi.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

/**
 * When a connection attempt fails or drops while the device has no network, waits for the network
 * and then ends the client's wait before its next attempt, so that the push reconnects at once
 * (the job of {@link PushNetReceiver}, which the app switches off).
 */
public class PushReConnectionHandler implements PushConnectionListener {
    private BroadcastReceiver networkReceiver;
    private Context registeredWith;

    @Override
    public synchronized void onConnection(PushConnResult result) {
        if (result == null) {
            return;
        }
        PushOption option = PushClient.getClient().getOption();
        Context context = option == null || option.getContext() == null ? null
                : option.getContext().getApplicationContext();
        if (result.getRetCode() == PushClient.RET_OK || context == null || hasNetwork(context)) {
            stopWaiting();
            return;
        }
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (hasNetwork(c)) {
                        stopWaiting();
                        PushClient.getClient().retryNow();
                    }
                }
            };
            registeredWith = context;
            ContextCompat.registerReceiver(context, networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    private synchronized void stopWaiting() {
        if (networkReceiver != null) {
            registeredWith.unregisterReceiver(networkReceiver);
            networkReceiver = null;
            registeredWith = null;
        }
    }

    private static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
