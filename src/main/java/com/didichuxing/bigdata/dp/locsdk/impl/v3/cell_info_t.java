package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The serving cell of a network locate request (all ids 0: none), with its neighbours and the
 * cells seen earlier. The JSON form (toJson) is also the cell token the business side sends.
 */
public class cell_info_t {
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
    /** Seconds the serving cell's signal has not changed. */
    public long dt;
    public List<neigh_cell_t> neighcells = new ArrayList<>();
    public List<pre_cells_t> precells = new ArrayList<>();

    public String toJson() {
        return new Gson().toJson(this);
    }
}
