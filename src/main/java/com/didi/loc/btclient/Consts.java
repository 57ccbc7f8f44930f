/*
 * Holds fixed constants: the GATT service, write and notify characteristic UUIDs in Bluetooth
 * base-UUID form, a log tag, a debug switch and an app package name.
 */
package com.didi.loc.btclient;

public class Consts {

    public static final boolean DEBUG = false;

    public static final String UUID_SERVICE = "0000D001-0000-1000-8000-00805F9B34FB";

    public static final String UUID_WRITE_CHARACTERISTIC = "0000D101-0000-1000-8000-00805F9B34FB";

    public static final String UUID_NOTIFY_CHARACTERISTIC = "0000D111-0000-1000-8000-00805F9B34FB";

    public static final String LOG_TAG = "BT-CLIENT";

    public static final String APP_PACKAGE_NAME = "com.sdu.didi.gsui";
}
