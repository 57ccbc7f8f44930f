/*
 * Turns pushed NavigationGpsDescriptor fixes into LocationResult objects for one registered
 * LocationObserver, and answers pull requests for the latest location. onGpsChanged filters fixes
 * by type and provider, drops a repeat of the same place within 700 ms, records the point in
 * NavigationGlobal, converts it and notifies the observer. lastDescriptor is shared by the push
 * and pull paths: it drives the throttle and the heading fallback. It is replaced by any non-null
 * value from the last-location getter and cleared on both register and unregister.
 */
package com.didi.hawiinav.wrapper;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.location.NavLocationDataProvider;
import com.didi.hawiinav.location.LocationObserver;
import com.didi.map.location.LocationResult;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class NavigationGpsCreator implements NavLocationDataProvider {

    /**
     * The minimum gap in fix time, in milliseconds, between two accepted fixes at the same place.
     */
    public static final int LOCATION_MIN_INTERVAL_MS = 700;
    public LocationObserver locationObserver;
    public OnLastLocationGetter lastLocationGetter = null;
    public NavigationGpsDescriptor lastDescriptor;

    @Override
    public void registerObserver(LocationObserver locationObserver) {
        lastDescriptor = null;
        this.locationObserver = locationObserver;
    }

    @Override
    public double getSpeed() {
        LocationResult locationResult = getLatestLocation();
        return locationResult == null ? (double) 0f : locationResult.speed;
    }

    @Override
    public LocationResult getLatestLocation() {
        if (lastLocationGetter != null) {
            // A null from the getter keeps the descriptor stored earlier.
            NavigationGpsDescriptor data = lastLocationGetter.getLastLocation();
            if (data != null) {
                lastDescriptor = data;
            }
        }
        if (lastDescriptor != null) {
            // The result can still be null when the stored descriptor has neither a GPS nor a VDR
            // provider.
            return toLocationResult(lastDescriptor);
        }
        return null;
    }

    @Override
    public void unregisterObserver(LocationObserver defaultLocationObserver) {
        // The argument is not compared, so whichever observer is registered is removed.
        this.locationObserver = null;
        lastDescriptor = null;
    }

    public final LocationResult toLocationResult(NavigationGpsDescriptor descriptor) {
        if (descriptor == null || !descriptor.hasGpsOrVdrProvider()) {
            return null;
        }
        LocationResult locationResult = new LocationResult();
        locationResult.status = 2;
        locationResult.latitude = descriptor.getLatitude();
        locationResult.longitude = descriptor.getLongitude();
        locationResult.altitude = descriptor.altitude;
        locationResult.accuracyRevised = locationResult.accuracy = descriptor.getAccuracy();
        locationResult.direction = descriptor.getHeading();
        locationResult.speed = descriptor.getSpeed();

        // flp info
        locationResult.timestamp = descriptor.getReceiveTime();
        locationResult.flpBearing = descriptor.getNvdrDirection();
        locationResult.flpConfidence = descriptor.getNvdrDistance();
        locationResult.flpVdrConfidence = descriptor.getSourceType();
        locationResult.flpStatus = descriptor.getFloor();

        locationResult.localTime = descriptor.localTime;
        locationResult.orgLng = descriptor.orgLng;
        locationResult.orgLat = descriptor.orgLat;
        locationResult.orgAcc = descriptor.orgAcc;
        locationResult.orgDir = descriptor.orgDir;
        locationResult.satellitesNum = descriptor.satelliteCount;

        // keep the previous direction when the new one is zero
        if (lastDescriptor != null && Math.abs(descriptor.getHeading()) < 1e-5) {
            // In onGpsChanged, lastDescriptor still holds the previous fix at this point, so a
            // heading within 1e-5 of 0 takes the previous heading. Called from getLatestLocation,
            // it is the same descriptor, so the heading stays as it is.
            locationResult.direction = lastDescriptor.getHeading();
        }

        // GPS maps to 1 and network to 2; FLP, VDR, dead reckoning and fused all map to 3. Any
        // other provider leaves gpsSource at LocationResult's initial value.
        if (descriptor.getLocationType().equals(DIDILocation.PROVIDER_GPS)) {
            locationResult.gpsSource = 1;
        } else if (descriptor.getLocationType().equals(DIDILocation.PROVIDER_NETWORK)) {
            locationResult.gpsSource = 2;
        }

        if (descriptor.getLocationType().equals(DIDILocation.PROVIDER_FLP))
            locationResult.gpsSource = 3;

        if (descriptor.getLocationType().equals(DIDILocation.PROVIDER_VDR))
            locationResult.gpsSource = 3;

        if (descriptor.getLocationType().equals(DIDILocation.PROVIDER_DEAD_RECKONING))
            locationResult.gpsSource = 3;

        if (descriptor.getLocationType().equals(DIDILocation.PROVIDER_FUSED))
            locationResult.gpsSource = 3;
        return locationResult;
    }

    /**
     * gps change callback
     *
     * @param data
     * @param gpsDescriptorType   gps type
     * @param gpsDescriptorOption more info about descriptor
     */
    public void onGpsChanged(NavigationGpsDescriptor data, int gpsDescriptorType, String gpsDescriptorOption) {

        // Only type 0 fixes are processed; fixes of any other type are ignored without a log.
        if (gpsDescriptorType != 0) {
            return;
        }

        if (data == null || !data.hasGpsOrVdrProvider()) {   // is valid?
            return;
        }

        // Example: previous fix at 1000 ms, new at 1500 ms, same place: dropped; at 1700 ms it
        // passes. A fix time of 0 or less never filters.
        if (lastDescriptor != null && data.time > 0
                && data.time - lastDescriptor.time < LOCATION_MIN_INTERVAL_MS
                && lastDescriptor.isSameLocation(data)) {
            HWLog.log("hw", "onLocationChanged return.");
            return;
        }

        //add location points into Navigation
        NavigationGlobal.addGpsPoint(data);
        //convert to locationResult
        LocationResult loc = toLocationResult(data);
        // Updated after toLocationResult so that the heading fallback compares against the
        // previous fix, and before notifying so that a pull made by the observer sees this fix.
        lastDescriptor = data;
        if (locationObserver != null && loc != null) {
            locationObserver.onLocationChanged(loc);
        } else {
            HWLog.log("hw", "mLocationObserver == null && loc == null");
        }
    }

    public void setLastLocationGetter(OnLastLocationGetter lastLocationGetter) {
        this.lastLocationGetter = lastLocationGetter;
    }
}
