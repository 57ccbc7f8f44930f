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

        /** The entry as a JSON object, as the business info reports it. */
        public String toJson() {
            return "{\"mac\":" + Const.quote(mac) + ",\"ssid\":" + Const.quote(ssid)
                    + ",\"level\":" + level + ",\"time_diff\":" + time_diff
                    + ",\"connect\":" + connect + "}";
        }
    }
}
