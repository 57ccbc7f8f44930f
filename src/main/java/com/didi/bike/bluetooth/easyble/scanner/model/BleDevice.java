/*
 * Holds one scan result: the Bluetooth device, its signal strength, the raw advertisement bytes,
 * service UUIDs and per-manufacturer data. Equality and hash use only the BluetoothDevice, so
 * repeated advertisements from one device compare equal even when their RSSI or bytes differ. The
 * natural ordering puts stronger signals first.
 */
package com.didi.bike.bluetooth.easyble.scanner.model;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.List;

public class BleDevice implements Comparable {

    public BluetoothDevice device;

    public int rssi;

    public byte[] bytes;
    
    private List<ParcelUuid> serviceUuids;
    
    private SparseArray<byte[]> manufacturerData;

    public BleDevice(BluetoothDevice device, int rssi, byte[] bytes, List<ParcelUuid> uuids, SparseArray<byte[]> manufacturerData) {
        this.device = device;
        this.rssi = rssi;
        this.bytes = bytes;
        this.serviceUuids = uuids;
        this.manufacturerData = manufacturerData;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Without a device, equality falls back to identity, and hashCode below follows the same
     * split.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BleDevice
                && getDevice() != null) {
            return getDevice().equals(((BleDevice) obj).getDevice());
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        if (getDevice() != null) {
            return getDevice().hashCode();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public int compareTo(Object another) {
        return compareRssi((BleDevice) another);
    }

    public int compareRssi(BleDevice bleDevice) {
        // Subtraction gives descending RSSI order. With this at -50 and the other at -70, the
        // result is -70 - (-50) = -20, so this device sorts first.
        return bleDevice.getRssi() - getRssi();
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerData;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        // Returns null when no manufacturer data was captured or there is no entry for the id.
        return manufacturerData == null ? null : manufacturerData.get(manufacturerId);
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }
}
