package com.weltetor.loc.transfer.adapter;

import android.content.Context;

/**
 * Tells the transfer whether the driver has the recorder service turned on.
 */
public interface IBTServiceInfoProvider {

    boolean useDriverRecorderService(Context context);
}
