/*
 * Declares two callbacks, onBluetoothFound and onBluetoothLost, each taking a list of
 * BluetoothInfo.Bluetooth entries.
 */
package com.telvevan.common.tracesdk;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.BluetoothInfo;

import java.util.List;

public interface BluetoothListener {

    void onBluetoothFound(List<BluetoothInfo.Bluetooth> bluetoothList);

    void onBluetoothLost(List<BluetoothInfo.Bluetooth> bluetoothList);
}
