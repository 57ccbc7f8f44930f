package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.os.Bundle;
import android.telephony.CellLocation;

/**
 * A 5G (NR) cell as the location SDK records it: its cell identity (nci), tracking area code and
 * the time it was seen.
 */
public class NRCellLocation extends CellLocation {

    public long nci;
    public int tac;
    public long timestamp;

    /** Made empty: the platform's NR cell identity is kept in the cell's Cgi. */
    public NRCellLocation() {
        setStateInvalid();
    }

    public void fillInNotifierBundle(Bundle bundle) {
        bundle.putLong("nci", nci);
        bundle.putInt("tac", tac);
        bundle.putLong("timestamp", timestamp);
    }

    /** Empty until a cell identity is known. */
    public boolean isEmpty() {
        return nci <= 0;
    }

    public void setStateInvalid() {
        nci = -1;
        tac = -1;
        timestamp = 0;
    }
}
