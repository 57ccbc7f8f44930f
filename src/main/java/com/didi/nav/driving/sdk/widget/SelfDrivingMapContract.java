/*
 * Declares the callbacks a self-driving map reports: car-follow mode changes, location changes,
 * navigation start and map reset.
 */
package com.didi.nav.driving.sdk.widget;

import com.didi.map.outer.model.LatLng;

public class SelfDrivingMapContract {
    public interface SelfDrivingMapListener {
        void onCarFollowChanged(boolean isCarFollow, LatLng centerLatLng);
        void onLocationChanged(LatLng centerLatLng);
        void onNaviStart();
        void onMapReset();
    }
}
