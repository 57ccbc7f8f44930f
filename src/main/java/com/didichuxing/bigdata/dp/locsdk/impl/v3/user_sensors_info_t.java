package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * The phone's state when a network locate request is made: Wi-Fi and GPS switches, network type,
 * pressure (hPa) and light (lx) readings, the gap between GPS fixes (ms), the location switch and
 * permission levels, whether the app is in the background and how many cells are seen.
 */
public class user_sensors_info_t {
    public long timestamp;
    public boolean wifi_open_not;
    public boolean wifi_scan_available;
    public boolean gps_open_not;
    public int connect_type;
    public float air_press;
    public float light_value;
    public long gps_inter;
    public int location_switch_level;
    public int location_permission;
    public int background;
    public int sim_state;
}
