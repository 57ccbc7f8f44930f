/*
 * Defines the location operations that DJLocation depends on, with DJLocationImpl as the
 * implementation. Continuous listeners use the manager's listener type, while the one-shot request
 * takes the SDK's listener.
 */
package com.didi.daijia.driver.drn.turbomodules.location;

import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;

/**
 * 位置相关能力 interface
 */
public interface DJLocationService {

    long getLocationInterval();

    /**
     * Implementations may return null when no fix is cached.
     */
    KDLocation getCurrentLocation2();

    void requestSingleLocation(DIDILocationListener mDIDILocationListener);

    boolean isLocationStopped();

    void addLocationListener2(DDLocationManager.LocationChangedListener mLocationChangedListener);

    void removeLocationListener2(DDLocationManager.LocationChangedListener mLocationChangedListener);

    void stopLocate3();

    void requestLocation2();
}
