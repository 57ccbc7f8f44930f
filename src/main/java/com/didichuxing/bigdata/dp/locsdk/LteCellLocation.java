package com.didichuxing.bigdata.dp.locsdk;

import android.telephony.CellLocation;

/**
 * Custom CellLocation holding only a cell id and the time it was seen.
 */
public class LteCellLocation extends CellLocation {

    public int cid;
    public long timestamp;

    public LteCellLocation(int cid, long timestamp) {
        super();
        this.cid = cid;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getCid() {
        return cid;
    }
}
