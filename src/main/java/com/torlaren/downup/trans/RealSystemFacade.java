/*
 * Implements SystemFacade over Android system services and the JVM clock. Threads are started
 * directly, time comes from System.currentTimeMillis, and network questions are answered from the
 * ConnectivityManager of the stored context. Each network query looks the service up again, so no
 * network state is kept between calls.
 */
package com.torlaren.downup.trans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.torlaren.downup.FLog;

/**
 * 默认系统接口实现类
 */
public class RealSystemFacade implements SystemFacade {

    public Context context;

    public RealSystemFacade(Context context) {

        this.context = context;
    }

    @Override
    public void startThread(Thread thread) {
        thread.start();
    }

    /**
     * Reports roaming only when an active network exists, its type is TYPE_MOBILE and the
     * telephony service says roaming. A missing connectivity service yields false. The
     * connectivity service comes from the stored context, and the telephony service from the
     * argument.
     */
    @Override
    public boolean isRoaming(Context context_) {

        ConnectivityManager connectivityman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityman == null) {
            FLog.trace("TransManager", "couldn't get connectivity manager");
            return false;
        }

        TelephonyManager mTelephonyManager = (TelephonyManager) context_
                .getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo activeInfo = connectivityman.getActiveNetworkInfo();
        boolean isRoaming = activeInfo != null
                && activeInfo.getType() == ConnectivityManager.TYPE_MOBILE
                && mTelephonyManager.isNetworkRoaming();

        if (isRoaming) {
            FLog.log("TransManager", "network is roaming");
        }

        return isRoaming;
    }

    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Returns null both when the connectivity service is missing and when no network is active;
     * TransRequest.checkNetworkStatus maps that null to ERROR_NO_NETWORK.
     */
    @Override
    public Integer getNetworkType() {
        ConnectivityManager connectivityman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityman == null) {
            FLog.trace("TransManager", "couldn't get connectivity manager");
            return null;
        }

        NetworkInfo activeInfo = connectivityman.getActiveNetworkInfo();
        if (activeInfo == null) {
            FLog.log("TransManager", "network is not available");
            return null;
        }
        return activeInfo.getType();
    }
}
