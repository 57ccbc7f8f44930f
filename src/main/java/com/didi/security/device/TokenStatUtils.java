/*
 * Checks network connectivity and keeps at most one static broadcast receiver that calls back when
 * connectivity comes up. registerNetworkReceiver creates and registers a receiver only when none
 * is held. A second call, even with a different listener or context, therefore changes nothing.
 * unregisterNetworkReceiver clears the field so that a later register can start again.
 */
package com.didi.security.device;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TokenStatUtils {

    /**
     * Returns true when the context or ConnectivityManager is missing, false when no network list
     * comes back, and otherwise true only if some network is CONNECTED.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return true;
        }
        
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        
        NetworkInfo[] netinfos = cm.getAllNetworkInfo();
        if (netinfos == null) {
            return false;
        }
        
        for (NetworkInfo info : netinfos) {
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by all callers; a non-null value means a receiver is registered or was being
     * registered.
     */
    public static TokenConnectionChangeReceiver connectionReceiver = null;

    public static void registerNetworkReceiver(final Context context, final callback listener) {
        if (context == null) {
            return;
        }

        try {
            if (connectionReceiver == null) {
                connectionReceiver = new TokenConnectionChangeReceiver() {
                    @Override
                    public void onConnectionChanged(boolean connect) {
                        // Only connect=true reaches the listener; disconnects are ignored, and the
                        // listener from the first successful call is the one kept.
                        if (connect) {
                            listener.onConnected();
                        }
                    }
                };
                IntentFilter filter = new IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(connectionReceiver, filter);
            }
        }catch (Throwable t) {

        }

    }

    public static void unregisterNetworkReceiver(Context context) {
        if (context == null) {
            return;
        }

        try {
            if (connectionReceiver != null) {
                // Clearing the field after unregistering lets a later registerNetworkReceiver
                // create a new receiver.
                context.unregisterReceiver(connectionReceiver);
                connectionReceiver = null;
            }
        } catch (Throwable t) {
            new StringBuilder().append("unregisterReceiver error  ").append(t);
        }
    }

    public interface callback {
        void onConnected();
    }
}
