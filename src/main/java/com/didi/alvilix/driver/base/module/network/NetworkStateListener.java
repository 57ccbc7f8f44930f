/*
 * Connectivity callback; NetworkStateManager passes the availability it read when the broadcast
 * arrived.
 */
package com.didi.alvilix.driver.base.module.network;

public interface NetworkStateListener {
    void changed(boolean isConnected);
}
