package com.mivalio.alvilix.driver.ui.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didichuxing.upgrade.e.f;

/** The phone's active network: connected, and whether it is Wi-Fi. */
final class UpgradeNetworkListener implements f.NetworkListener {

    private final Context context;

    UpgradeNetworkListener(Context context) {
        this.context = context.getApplicationContext();
    }

    private NetworkInfo active() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    @Override
    public boolean isConnected() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    @Override
    public boolean isWifi() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
