/*
 * A connector contract: connect or disconnect a ConnectRequest, disconnect all, and look up the
 * gatt held for a request.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.connector.request.ConnectRequest;

public interface IConnector {
    BluetoothGatt getGatt(ConnectRequest connectRequest);

    void connect(ConnectRequest connectRequest);

    void disconnect(ConnectRequest connectRequest);

    void disconnectAll();
}
