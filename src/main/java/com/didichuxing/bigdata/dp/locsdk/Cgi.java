package com.didichuxing.bigdata.dp.locsdk;

import android.text.TextUtils;

/**
 * One cell the phone sees (cell global identity): the network (mcc, mnc or CDMA system id), the
 * area (lac or CDMA network id) and cell (cid or CDMA base station id; an NR cell's id, which
 * needs a long, in cid_bid_5g), its radio type and signal, and when it was seen (seconds).
 */
public class Cgi {
    public String mcc;
    public String mnc_sid;
    public int lac_nid;
    public int cid_bid;
    public long cid_bid_5g;
    public int type;
    /** Signal strength, dBm. */
    public int sig;
    /** CDMA base station position, as the platform gives it. */
    public int lat;
    public int lon;
    public int pci;
    public int earfcn;
    public int rsrp;
    public int rsrq;
    public int rssnr;
    public int csiRsrp;
    public int csiRsrq;
    public int csiSinr;
    /** Age of the platform's reading when it was taken, ms. */
    public long timeDiff;
    public boolean isPrimaryCell;
    /** Seconds: when the cell was seen, and since when its signal has stayed the same. */
    public long detectedTs;
    public long signalNoChangeTs;

    /** The same cell of the same network, heard with the same signal. */
    public boolean isSameCellAndSignal(Cgi other) {
        return other != null
                && TextUtils.equals(mcc, other.mcc) && TextUtils.equals(mnc_sid, other.mnc_sid)
                && lac_nid == other.lac_nid && cid_bid == other.cid_bid
                && cid_bid_5g == other.cid_bid_5g && type == other.type
                && sig == other.sig && rsrp == other.rsrp && rsrq == other.rsrq;
    }

    /** The same cell of the same network, whatever its signal. */
    public boolean isSameCell(Cgi other) {
        return other != null
                && TextUtils.equals(mcc, other.mcc) && TextUtils.equals(mnc_sid, other.mnc_sid)
                && lac_nid == other.lac_nid && cid_bid == other.cid_bid
                && cid_bid_5g == other.cid_bid_5g && type == other.type;
    }
}
