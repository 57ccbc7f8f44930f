package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * The network the location SDK locates over (0 none or unknown, 1 Wi-Fi, 2 mobile, as
 * Utils.getNetworkType): read on each location request, and kept current while listening, each
 * change written to the SDK's log.
 */
public class DNetWorkUtils {

    private static final DNetWorkUtils INSTANCE = new DNetWorkUtils();

    private Context context;
    private volatile int networkType = -1;
    private ConnectivityManager.NetworkCallback callback;

    public static DNetWorkUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void updateNetworkInfo(Context context) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        int type = Utils.getNetworkType(this.context);
        if (type != networkType) {
            LogHelper.log("network type " + networkType + " -> " + type);
            networkType = type;
        }
    }

    public int getNetworkType() {
        return networkType;
    }

    public synchronized void startListening() {
        if (callback != null) {
            return;
        }
        if (context == null) {
            context = com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl.getAppContext();
        }
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        final Context appContext = context;
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                updateNetworkInfo(appContext);
            }

            @Override
            public void onLost(Network network) {
                updateNetworkInfo(appContext);
            }
        };
        try {
            cm.registerDefaultNetworkCallback(callback);
            updateNetworkInfo(appContext);
        } catch (RuntimeException e) {
            callback = null;
        }
    }

    public synchronized void stopListening() {
        if (callback == null || context == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (cm != null) {
                cm.unregisterNetworkCallback(callback);
            }
        } catch (RuntimeException e) {
            // already unregistered
        }
        callback = null;
    }
}
