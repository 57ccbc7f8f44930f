/*
 * Callback for internal location results and errors, each given with a time.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public interface LocationUpdateInternalListener {
    void onLocationUpdate(DIDILocation location, long time);

    void onLocationError3(ErrInfo error, long time);
}
