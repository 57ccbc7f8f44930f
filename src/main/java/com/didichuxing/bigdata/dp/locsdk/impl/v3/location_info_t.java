package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * One candidate position in a network locate answer: GCJ-02 longitude and latitude, accuracy (m),
 * how confident the server is in it, and the server's result type.
 */
public class location_info_t {
    public double lon_gcj;
    public double lat_gcj;
    public int accuracy;
    public double confidence;
    public int re_type;
}
