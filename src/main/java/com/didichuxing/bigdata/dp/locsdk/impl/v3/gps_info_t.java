package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.google.gson.Gson;

/**
 * A point as the network locate request and the location cache carry it: GCJ-02 or WGS-84
 * longitude and latitude (coordinate says which), accuracy (m), bearing (degrees), speed (m/s) and
 * the time it was taken or cached (ms); a fix the engine took for drift says so, with its tag.
 */
public class gps_info_t {
    public double lon;
    public double lat;
    public double acy;
    public double dir;
    public double spd;
    public long ts;
    public int coordinate;
    public boolean isDrift;
    public int driftTag;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
