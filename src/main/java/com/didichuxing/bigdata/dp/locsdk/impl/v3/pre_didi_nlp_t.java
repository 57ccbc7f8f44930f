package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * The best answer of an earlier network locate, sent again with the next request: where (GCJ-02),
 * its accuracy and confidence, how long the request took (ms), the answer's kind and the server's
 * result type, when it came (ts, ms) and its age when sent (dt, s).
 */
public class pre_didi_nlp_t {
    public double lon;
    public double lat;
    public double acy;
    public double conf;
    public long elapse_time;
    public int type;
    public int re_type;
    public long ts;
    public long dt;

    public pre_didi_nlp_t(double lon, double lat, double acy, double conf, long elapse_time, int type, int re_type, long ts) {
        this.lon = lon;
        this.lat = lat;
        this.acy = acy;
        this.conf = conf;
        this.elapse_time = elapse_time;
        this.type = type;
        this.re_type = re_type;
        this.ts = ts;
    }
}
