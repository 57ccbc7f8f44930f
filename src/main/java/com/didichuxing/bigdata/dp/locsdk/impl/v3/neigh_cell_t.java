package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * A neighbouring cell of a network locate request: area and cell id (the NR id in cid5G), its
 * signal readings, the age of the platform's reading (timeDiff, ms) and how long its signal has
 * not changed (dt, s).
 */
public class neigh_cell_t {
    public int lac;
    public int cid;
    public long cid5G;
    public int rssi;
    public int earfcn;
    public int rsrp;
    public int rsrq;
    public int pci;
    public long timeDiff;
    public int rssnr;
    public int csiRsrp;
    public int csiRsrq;
    public int csiSinr;
    public long dt;
}
