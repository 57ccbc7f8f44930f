package com.didichuxing.tracklib.cache.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Watches the device's default network and tells the listeners when it comes and goes.
 */
public class NetworkManager implements INetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    private final Set<NetworkStateListener> mListeners = new CopyOnWriteArraySet<>();
    private ConnectivityManager mConnectivityManager;

    private final ConnectivityManager.NetworkCallback mCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            for (NetworkStateListener listener : mListeners) {
                listener.onAvailable();
            }
        }

        @Override
        public void onLost(Network network) {
            for (NetworkStateListener listener : mListeners) {
                listener.onUnavailable();
            }
        }
    };

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    private NetworkManager() {
    }

    @Override
    public synchronized void init(Context context) {
        if (mConnectivityManager != null) {
            return;
        }
        mConnectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            mConnectivityManager.registerDefaultNetworkCallback(mCallback);
        }
    }

    @Override
    public void addNetworkStateListener(NetworkStateListener networkStateListener) {
        if (networkStateListener != null) {
            mListeners.add(networkStateListener);
        }
    }

    @Override
    public void removeNetworkStateListener(NetworkStateListener networkStateListener) {
        mListeners.remove(networkStateListener);
    }

    @Override
    public boolean isConnectedAndAvailable() {
        ConnectivityManager manager = mConnectivityManager;
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    @Override
    public synchronized void onDestroy() {
        if (mConnectivityManager != null) {
            mConnectivityManager.unregisterNetworkCallback(mCallback);
            mConnectivityManager = null;
        }
    }
}
