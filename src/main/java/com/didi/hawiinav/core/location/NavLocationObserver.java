/*
 * Receives the location updates that NavLocationProducer has filtered and passed on.
 */
package com.didi.hawiinav.core.location;

import com.didi.map.location.LocationResult;

public interface NavLocationObserver {

    public void onLocationChanged2(LocationResult location);

}
