package com.didichuxing.security.bluetooth;

import java.util.Collection;

/**
 * What one Bluetooth collection gives back: the bonded, connected, scanned and local devices,
 * each with the time it took and its error, and the switches and permissions in btextra.
 */
public class BtResult {

    public BtData bondedbt;
    public BtData connectedbt;
    public BtData scanbt;
    public BtData localbt;
    public BtExtra btextra;

    /** One category of devices; data is null when the category could not be read. */
    public static class BtData {
        public Collection<BtDeviceInfo> data;
        public long time;
        public String error;
    }

    public static class BtDeviceInfo {
        public String name;
        public String alias;
        public String address;
        /** "bonding", "bonded" or "unbonded". */
        public String bondState;
        /** "classic", "le", "dual" or "unknown". */
        public String type;
        public int majorCls;
        public int cls;
        public int rssi;
    }

    /** State of the collection; each switch or permission is 1 when on or granted, else 0. */
    public static class BtExtra {
        public String sdkVersion;
        public int systemApiLevel;
        public int targetApiLevel;
        public int switchBluetooth;
        public int switchLocation;
        public int permissionBluetooth;
        public int permissionBluetoothConnect;
        public int permissionBluetoothScan;
        public int permissionLocation;
    }
}
