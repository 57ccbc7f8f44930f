package com.didi.alvilix.driver.drn.turbomodules.network;

/**
 * Read-only view of the device's connectivity state, exposed to JS through DJNetwork.
 */
public interface NetworkService {

    String getWifiSSID();

    /**
     * whether it is airplane mode
     */
    boolean isAirplaneModeOn();

    /**
     * whether the cellular network data connection is available
     */
    boolean isMobileDataOn();

    /**
     * whether the sim card is available
     */
    boolean isSimReady();

    /**
     * get current network state
     */
    int getNetworkState();

    boolean isNetworkAvailable();

}
