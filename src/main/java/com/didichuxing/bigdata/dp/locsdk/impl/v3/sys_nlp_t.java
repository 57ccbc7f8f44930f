package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * A fix of the platform's network provider as a network locate request carries it: where, its
 * accuracy, bearing and speed, its time (ts, ms) and its age when sent (dt, s).
 */
public class sys_nlp_t {
    public double lon;
    public double lat;
    public double acy;
    public double dir;
    public double spd;
    public long ts;
    public long dt;
}
