/*
 * Contract for watching connectivity: init starts listening with a Context, registered
 * NetworkStateListener callbacks hear when the network becomes available or unavailable,
 * isConnectedAndAvailable answers a one-off check, and onDestroy unregisters.
 */
package com.didichuxing.tracklib.cache.network;

import android.content.Context;

/**
 * 网络状态监听
 */
public interface INetworkManager {

    /**
     * 初始化网络变化的监听
     */
    void init(Context context);

    interface NetworkStateListener {
        /**
         * 网络可用
         */
        void onAvailable();

        /**
         * 网络不可用
         */
        void onUnavailable();
    }

    /**
     * 添加网络状态变化监听
     */
    void addNetworkStateListener(NetworkStateListener networkStateListener);

    /**
     * 移除网络状态变化监听
     */
    void removeNetworkStateListener(NetworkStateListener networkStateListener);

    /**
     * 判定当前网络是否连接且可用
     */
    boolean isConnectedAndAvailable();

    /**
     * 反注册网络变化监听
     */
    void onDestroy();
}
