/*
 * An AbsConnector that does no Bluetooth work: connect and the disconnect methods do nothing, and
 * getGatt always returns null.
 */
package com.didi.bike.bluetooth.easyble.connector;

import android.bluetooth.BluetoothGatt;

import com.didi.bike.bluetooth.easyble.connector.request.ConnectRequest;

public class BleNonConnector extends AbsConnector {
    @Override
    public void connect(ConnectRequest request) {
    }

    @Override
    public void disconnect(ConnectRequest request) {

    }

    @Override
    public BluetoothGatt getGatt(ConnectRequest request) {
        return null;
    }

    @Override
    public void disconnectAll() {

    }
}
