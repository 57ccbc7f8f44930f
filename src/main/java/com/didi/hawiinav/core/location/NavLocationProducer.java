/*
 * Sits between a location data provider and one NavLocationObserver. start stores the observer and
 * registers this producer with the provider. Each update then goes through onLocationChanged,
 * which filters it, stores it in lastLocation and forwards it. stop sets the exit flag, clears the
 * observer and unregisters. getLocationForRoute supplies a starting location: the provider's
 * latest fix if there is one, otherwise a point built from the route's first via point and pointed
 * at the next distinct point. start and stop are synchronized, but onLocationChanged is not.
 */
package com.didi.hawiinav.core.location;

import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.location.LocationObserver;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;

public class NavLocationProducer implements LocationObserver {
    public static final String TAG = "LocProducer";

    public NavLocationObserver mObserver;
    /**
     * Set by stop and cleared by start; while it is set, incoming updates are dropped.
     */
    public boolean mExit = false;
    /**
     * Allocated on the first accepted update and then reused, so each later update overwrites the
     * same object.
     */
    public LocationResult lastLocation;

    public NavLocationDataProvider mDataProvider;

    public NavLocationProducer(NavLocationDataProvider provider) {
        mDataProvider = provider;
    }

    @Override
    public void onLocationChanged(LocationResult location) {
        // Guards against updates that arrive after stop, since the provider may still deliver a
        // callback while unregistering.
        if (mExit || location == null) {
            HWLog.print("hw", "mExit || location == null");
            return;
        }
        // Only updates with status 2 are stored and forwarded; updates with any other status are
        // dropped without a log line.
        if (location.status == 2) {
            if (null == lastLocation) {
                lastLocation = new LocationResult();
            }
            lastLocation.setLocation(location);
            if (mObserver != null) {

                mObserver.onLocationChanged2(location);
            } else {
                HWLog.print("hw", "mObserver == null");
            }
        }
    }

    public NavLocationDataProvider getDataProvider() {
        return mDataProvider;
    }

    @Nullable
    public final LocationResult buildLocationFromRoute(Route route) {
        LocationResult locationInfo = null;
        LatLng currentPoint = null;
        // route and its viaPoints must be non-null. An empty list, or a null first entry, makes
        // the method return null.
        if (route.viaPoints.size() > 0) {
            currentPoint = route.viaPoints.get(0);
        }
        if (currentPoint == null) {
            return null;
        }
        locationInfo = new LocationResult();
        locationInfo.latitude = currentPoint.latitude;
        locationInfo.longitude = currentPoint.longitude;
        LatLng nextPoint = null;
        if (route.viaPoints.size() >= 2) {
            // Skips null entries and any point equal to the first one. For example, with via
            // points A, A, B the next point is B. If every later point matches A, nextPoint stays
            // null.
            for (int i = 1; i < route.viaPoints.size(); i++) {
                LatLng point = route.viaPoints.get(i);
                if (null != point) {
                    if (currentPoint.latitude != point.latitude || currentPoint.longitude != point.longitude) {
                        nextPoint = point;
                        break;
                    }
                }
            }
        }
        float initAngle = 0;
        if (nextPoint != null) {
            initAngle = TransformUtil.getDirection(currentPoint, nextPoint);
        }
        // A computed bearing of exactly 0, or no distinct next point, is stored as 360, so the
        // result never carries a direction of 0.
        locationInfo.direction = (initAngle == 0) ? 360 : initAngle;
        // The speed comes from the provider even though the position comes from the route; without
        // a provider the speed is 0.
        locationInfo.speed = mDataProvider == null ? 0 : mDataProvider.getSpeed();
        return locationInfo;
    }

    public LocationResult getLocationForRoute(Route route) {
        LocationResult locationInfo = null;
        // Needs a non-null route with at least two via points, otherwise it returns null, even
        // though buildLocationFromRoute accepts one. Unlike that method, this one calls
        // mDataProvider without a null check, so a provider is required here.
        if (route != null && route.viaPoints.size() >= 2) {
            locationInfo = mDataProvider.getLatestLocation();
            if (locationInfo != null) {
                HWLog.log(1, TAG, "getLatestLocation=" + locationInfo);
            } else {
                locationInfo = buildLocationFromRoute(route);
                HWLog.log(1, TAG, "getFirstPoint=" + locationInfo);
            }
        }
        return locationInfo;
    }


    public synchronized void start(NavLocationObserver observer) {
        mObserver = observer;
        // Resetting the flag lets the producer be started again after stop.
        mExit = false;
        if (mDataProvider != null) {
            mDataProvider.registerObserver(this);
        }
    }

    public synchronized void stop() {
        mExit = true;
        mObserver = null;
        if (mDataProvider != null) {
            mDataProvider.unregisterObserver(this);
        }
    }
}
