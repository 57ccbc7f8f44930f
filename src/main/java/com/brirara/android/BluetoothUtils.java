/*
 * Gets the system Bluetooth service from a context, cast to BluetoothManager.
 */
package com.brirara.android;

import android.bluetooth.BluetoothManager;
import android.content.Context;

 final class BluetoothUtils {
     public BluetoothUtils() {
     }

     public static BluetoothManager getBluetoothManager(Context context) {
         // "bluetooth" is the value of Context.BLUETOOTH_SERVICE.
         return (BluetoothManager) context.getSystemService("bluetooth");
     }
 }
