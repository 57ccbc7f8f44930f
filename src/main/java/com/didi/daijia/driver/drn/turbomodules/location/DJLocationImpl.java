/*
 * Adapts the location service contract to the shared DDLocationManager singleton for intervals,
 * the cached location, start, stop and listener registration. Only the one-shot request bypasses
 * that manager and goes to the location SDK.
 */
package com.didi.daijia.driver.drn.turbomodules.location;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/**
 * 位置相关能力实现层
 */
public class DJLocationImpl implements DJLocationService {


    @Override
    public long getLocationInterval() {
        return DDLocationManager.getInstance().getCurrentLocInterval();
    }

    @Override
    public KDLocation getCurrentLocation2() {
        return DDLocationManager.getInstance().getCurrentLocation();
    }

    /**
     * The one-shot request goes to the location SDK directly, using the application context and
     * the fixed tag "alvilix_driver_location".
     */
    @Override
    public void requestSingleLocation(DIDILocationListener mDIDILocationListener) {
        DIDILocationManager.getInstance(BaseApplication.getApplication()).requestLocationUpdateOnce(mDIDILocationListener, "alvilix_driver_location");
    }

    @Override
    public boolean isLocationStopped() {
        return DDLocationManager.getInstance().isStopLocation();
    }

    @Override
    public void addLocationListener2(DDLocationManager.LocationChangedListener mLocationChangedListener) {
        DDLocationManager.getInstance().addLocationListener(mLocationChangedListener);
    }

    @Override
    public void removeLocationListener2(DDLocationManager.LocationChangedListener mLocationChangedListener) {
        DDLocationManager.getInstance().removeLocationListener(mLocationChangedListener);
    }

    @Override
    public void stopLocate3() {
        DDLocationManager.getInstance().stopLocate();
    }

    @Override
    public void requestLocation2() {
        DDLocationManager.getInstance().requestLocation();
    }
}
