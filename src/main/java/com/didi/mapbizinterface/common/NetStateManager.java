/*
 * Reports network type and signal strength using the connectivity, Wi-Fi and telephony system
 * services. init must run first; until it does, every manager field is null and each query falls
 * back to NET_UNKNOWN, false or -1. Active network info is cached for 950 ms and the Wi-Fi level
 * for one minute, both timed with elapsedRealtime. The SIM level comes from a PhoneStateListener
 * that the telephony service updates on its own schedule.
 */
package com.didi.mapbizinterface.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.didi.mapbizinterface.protobuf.NetworkState;

public class NetStateManager {
    /**
     * Window during which getCachedNetworkInfo reuses the last ConnectivityManager answer instead
     * of querying again.
     */
    public static final long NETWORK_INFO_CACHE_MS = 950;
    /**
     * Window during which getWifiSignalLevel returns the stored level without asking WifiManager.
     */
    public static final long SIGNAL_CACHE_INTERVAL_MS = 60000; // 1min
    /**
     * Null until init; every query checks these fields before use.
     */
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public TelephonyManager telephonyManager;
    public SimStateListener simStateListener;

    public static class SingletonHolder {
        public static NetStateManager instance = new NetStateManager();
    }

    public static NetStateManager getInstance() {
        return SingletonHolder.instance;
    }

    private NetStateManager() {
    }

    /**
     * A null context leaves all managers unset. The listener is created even without a telephony
     * service, and any exception from listen is swallowed. In both cases its level stays 0, which
     * getSignalLevelPercent reports as 20.
     */
    public void init(Context context) {
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
            telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            simStateListener = new SimStateListener();
            if (telephonyManager != null) {
                try {
                    telephonyManager.listen(simStateListener,
                            PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * level holds the last value from SignalStrength.getLevel and is forced to 0 when service is
     * lost.
     */
    public class SimStateListener extends PhoneStateListener {
        public static final int MAX_LEVEL = 5;
        public int maxLevel = MAX_LEVEL;
        public int level;

        /**
         * Integer maths: level 0 gives 100*1/5 = 20, level 2 gives 60 and level 4 gives 100. A
         * level at or above maxLevel clamps to 100, and a negative level or non-positive maxLevel
         * yields -1.
         */
        public int getSignalLevelPercent() {
            if (maxLevel > 0 && level >= 0) {
                if (level >= maxLevel) {
                    return 100;
                } else {
                    return 100 * (level + 1) / maxLevel;
                }
            } else {
                return -1;
            }
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            // In-service, emergency-only and any unlisted state keep the last level;
            // out-of-service and power-off force 0, which still reads as 20%.
            int state = serviceState.getState();
            switch (state) {
                case ServiceState.STATE_IN_SERVICE:
                case ServiceState.STATE_EMERGENCY_ONLY:
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                case ServiceState.STATE_POWER_OFF:
                    level = 0;
                    break;
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // A null report is ignored, so the previous level stays.
            if (signalStrength != null) {
                level = signalStrength.getLevel();
            }
        }

        @Override
        public void onDataConnectionStateChanged(int state) {
        }
    }

    public long lastNetworkQueryTime = 0;
    public NetworkInfo networkInfo;

    /**
     * Get network access state
     *
     * @return Value of NetworkState
     */
    public NetworkState getNetworkState() {
        // The result is Wi-Fi when the cached active network is Wi-Fi. Otherwise the cellular
        // network type decides, even when the active network is something else or there is none.
        NetworkInfo networkInfo = getCachedNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkState.NET_WIFI;
            }
        }
        if (telephonyManager != null) {
            try {
                // Unlisted types fall through to NET_UNKNOWN, and an exception from getNetworkType
                // is swallowed with the same result.
                switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return NetworkState.NET_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NetworkState.NET_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:// Current LTE network
                        return NetworkState.NET_4G;
                    case TelephonyManager.NETWORK_TYPE_NR: // Current 5G network
                        return NetworkState.NET_5G;
                }
            } catch (Exception e) {
            }
        }
        return NetworkState.NET_UNKNOWN;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getCachedNetworkInfo();
        // Requires a cached active network that is both available and connected, so within the 950
        // ms window the answer can lag a real change.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    /**
     * Unlike getNetworkState, this skips the cache and asks ConnectivityManager on every call.
     */
    public final boolean isWifiConnected() {
        if (connectivityManager != null) {
            try {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Refreshes when nothing is cached or at least 950 ms have passed: after a query at t=100, a
     * call at t=1000 reuses the result and one at t=1050 queries again. A null answer is stored,
     * so the next call queries again at once. Without a ConnectivityManager, it returns null and
     * leaves the cache fields untouched.
     */
    public final NetworkInfo getCachedNetworkInfo() {
        NetworkInfo info = this.networkInfo;
        long nowTime = SystemClock.elapsedRealtime();
        if (info == null || nowTime - lastNetworkQueryTime >= NETWORK_INFO_CACHE_MS) {
            if (connectivityManager != null) {
                lastNetworkQueryTime = nowTime;
                info = this.networkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
                info = null;
            }
        }
        return info;
    }

    public int wifiSignalLevel;
    public long lastWifiQueryTime = 0;

    /**
     * Within a minute of the last successful read, the stored level is returned. Otherwise the
     * RSSI is mapped onto 101 levels, 0 to 100. The timestamp advances only on success, so a null
     * info or an exception returns -1 and the next call retries. Less than a minute after boot,
     * the first call returns the initial 0 without querying.
     */
    public final int getWifiSignalLevel() {
        if (wifiManager != null) {
            long timestamp = SystemClock.elapsedRealtime();
            if (timestamp - lastWifiQueryTime < SIGNAL_CACHE_INTERVAL_MS) {
                return wifiSignalLevel;
            }
            try {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    lastWifiQueryTime = timestamp;
                    return wifiSignalLevel = WifiManager.calculateSignalLevel(info.getRssi(), 101);
                }
            } catch (Exception e) {
            }
        }
        return -1;
    }

    /**
     * Always returns -1; a cellular figure is available from getSimSignalLevel.
     */
    public int getCellSignalLevel() {
        return -1;
    }

    /**
     * Returns -1 before init; after init the listener exists, so the value comes from
     * getSignalLevelPercent.
     */
    @SuppressWarnings({"MissingPermission"})
    public final int getSimSignalLevel() {
        if (simStateListener != null)
            return simStateListener.getSignalLevelPercent();
        return -1;
    }
}
