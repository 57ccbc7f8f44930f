/*
 * Gives GATT event listeners a base class with an empty body for every event, so a subclass
 * overrides only the events it needs. ConnectRequest keeps a list of these and registers one of
 * its own that records newState from onConnectionStateChange.
 */
package com.didi.bike.bluetooth.easyble.connector.model;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * 连接状态变化回调
 */
public abstract class ConnectCallback {


    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState){}

    public void onServicesDiscovered(BluetoothGatt gatt, int status){}

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            int status){}

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            int status){}

    /**
     * Unlike the other events, this one passes the changed value as a separate byte array instead
     * of a status code.
     */
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            byte[] value){}

    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
            int status){}

    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
            int status){}


    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status){}

    public void onMtuChanged(BluetoothGatt gatt, int mtu){}
}
