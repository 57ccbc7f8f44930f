package com.didichuxing.bigdata.dp.locsdk;

/**
 * Data the location SDK collects from the device for a network locate.
 */
public class LocDataDef {

    /** One scanned Wi-Fi access point. */
    public static class LocWifiInfo {
        /** BSSID. */
        public String mac;
        public String ssid;
        /** Signal level in dBm. */
        public int level;
        /** Milliseconds between the scan and the request. */
        public long time_diff;
        /** Whether the device is connected to it. */
        public boolean connect;
    }
}
