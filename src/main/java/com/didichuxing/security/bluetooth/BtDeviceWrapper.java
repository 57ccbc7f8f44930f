package com.didichuxing.security.bluetooth;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Build;

/**
 * wrap information of BluetoothDevice.
 *
 * <p>BluetoothDevice provides information of bluetooth device including name, address, type and so on.
 * In different Android versions, it may need different conditions to gain this information,
 * so danger API may return empty content.</p>
 *
 */
public class BtDeviceWrapper {

    /** needed to get info */
    public final BluetoothDevice device;

    public BtDeviceWrapper(final BluetoothDevice device) {
        this.device = device;
    }

    /** get MAC address */
    public String getAddress() {
        try {
            return device.getAddress();
        } catch (final Throwable ignored) {
            // ignored
        }
        return null;
    }

    /** get alias. */
    public String getAlias() {
        // version check to reduce exception
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                return device.getAlias();
            } catch (final Throwable ignored) {
                // ignored
            }
        }
        return null;
    }

    public BluetoothClass getBluetoothClass() {
        try {
            return device.getBluetoothClass();
        } catch (final Throwable ignored) {
            // ignored
        }
        return null;
    }

    /** get bond state */
    public int getBondState() {
        try {
            return device.getBondState();
        } catch (final Throwable ignored) {
            // ignored
        }
        return BluetoothDevice.BOND_NONE;
    }

    /** get name */
    public String getName() {
        try {
            return device.getName();
        } catch (final Throwable ignored) {
            // ignored
        }
        return null;
    }

    public int getType() {
        try {
            return device.getType();
        } catch (final Throwable ignored) {
            // ignored
        }
        return BluetoothDevice.DEVICE_TYPE_UNKNOWN;
    }

}
