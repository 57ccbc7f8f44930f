package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * A cell seen earlier, sent with a network locate request: network, area and cell ids (the NR id
 * in cid5g), radio type, signal readings, the age of the platform's reading (timeDiff, ms) and
 * the time since it was seen (dt, s).
 */
public class pre_cells_t {
    public long mcc;
    public long mnc_sid;
    public int lac_nid;
    public int cellid_bsid;
    public long cid5g;
    public int type;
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
