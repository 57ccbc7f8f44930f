package com.didi.daijia.ble.task;

/** Hears a connected device's signal readings and its connection's changes. */
public interface OnRssiListener {
    void onReadRemoteRssi(int rssi, int status);

    void onConnectionStateChange(int status);

    /** The end of a connection attempt: 0 when it connected, else the GATT status. */
    void onConnectResult(int status);
}
