/*
 * Exposes device network status to JavaScript as a React Native TurboModule. Every spec method
 * forwards straight to a NetworkService built once in the constructor, so all of the logic lives
 * in that implementation.
 */
package com.didi.alvilix.driver.drn.turbomodules.network;

import com.didi.drn.codegen.djdriverbizdrn.NativeDJNetworkSpec;
import com.facebook.react.bridge.ReactApplicationContext;

public class DJNetwork extends NativeDJNetworkSpec {

    private final NetworkService networkService;

    public DJNetwork(ReactApplicationContext reactContext) {
        super(reactContext);
        networkService = new NetworkServiceImpl();
    }

    @Override
    public double getNetworkState() {
        // The int from the service widens implicitly to the double the spec declares, so a state
        // of 2 reaches JavaScript as 2.0.
        return networkService.getNetworkState();
    }

    @Override
    public String getWifiSSID() {
        return networkService.getWifiSSID();
    }

    @Override
    public boolean isAirplaneModeOn() {
        return networkService.isAirplaneModeOn();
    }

    @Override
    public boolean isMobileDataOn() {
        return networkService.isMobileDataOn();
    }

    @Override
    public boolean isNetworkAvailable() {
        return networkService.isNetworkAvailable();
    }

    @Override
    public boolean isSimReady() {
        return networkService.isSimReady();
    }
}
