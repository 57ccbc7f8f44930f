/*
 * Callback that receives a LocationResult whenever the location changes.
 */
package com.didi.hawiinav.location;

import com.didi.map.location.LocationResult;

public interface LocationObserver {

    /**
     * 位置变化
     */
    void onLocationChanged(LocationResult result);
}
