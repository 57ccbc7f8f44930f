package com.didi.loc.business.locatepoi;

/**
 * One Wi-Fi access point in a locate request: its BSSID without colons, signal level and
 * frequency, the (encoded) SSID of the connected one only, and how old the scan is in ms.
 */
public class wifi_info_t {
    public String mac;
    public long level;
    public int frequency;
    public String ssid;
    public boolean connect;
    public long time_diff;
}
