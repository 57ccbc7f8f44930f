package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * A point as the network locate request and the location cache carry it: GCJ-02 or WGS-84
 * longitude and latitude (coordinate says which), accuracy (m), bearing (degrees), speed (m/s) and
 * the time it was taken or cached (ms).
 */
public class gps_info_t {
    public double lon;
    public double lat;
    public double acy;
    public double dir;
    public double spd;
    public long ts;
    public int coordinate;
}
