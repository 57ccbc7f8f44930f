/*
 * Minimal CellLocation holding a cell id and a timestamp. fillInNotifierBundle copies both into a
 * Bundle under "cid" and "timestamp". setStateInvalid resets them to -1 and 0, which isEmpty then
 * reports as empty.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.os.Bundle;
import android.telephony.CellLocation;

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

    public void fillInNotifierBundle(Bundle bundle) {
        bundle.putInt("cid", cid);
        bundle.putLong("timestamp", timestamp);
    }

    /** Empty until a cell id is known (-1 or 0 is none). */
    public boolean isEmpty() {
        return cid <= 0;
    }

    public void setStateInvalid() {
        cid = -1;
        timestamp = 0;
    }
}
