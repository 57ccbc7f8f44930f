package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * A recent GPS fix sent with a network locate request: where it was, its accuracy, bearing,
 * speed and satellites in the fix, when it was cached (ts, ms) and its age when sent (dt, s).
 */
public class pre_gps_t {
    public double lon;
    public double lat;
    public double acy;
    public double dir;
    public double spd;
    public int sat_num;
    public long ts;
    public long dt;
}
