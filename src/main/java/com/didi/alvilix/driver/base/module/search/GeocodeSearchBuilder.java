/*
 * Collects reverse-geocoding inputs (point, radius, coordinate type and listener) into one
 * GeocodeSearchParams through chainable setters. reverseGeoPointAsync then builds an AMap
 * GeocodeSearch and sends an asynchronous RegeocodeQuery, whose result reaches the listener. Each
 * call builds a new query from the current params, so the builder can be reused.
 */
package com.didi.alvilix.driver.base.module.search;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.ph.foundation.log.PLog;

/**
 * 逆地理编码查询
 */
public class GeocodeSearchBuilder {

    public static final String TAG = "GeocodeSearchBuilder";
    private GeocodeSearchParams mSearchParams;

    /**
     * Returns null, after logging, when GeocodeSearch throws AMapException; callers must handle
     * null.
     */
    public GeocodeSearch create(Context context) {

        Context applicationContext = context.getApplicationContext();
        GeocodeSearch geocodeSearch = null;

        try {
            geocodeSearch = new GeocodeSearch(applicationContext);
        } catch (AMapException e) {
            e.printStackTrace();
            PLog.error(TAG, "init GeocodeSearch failed occur AMapException while new GeocodeSearch");
        }
        return geocodeSearch;
    }

    public GeocodeSearchBuilder() {
        mSearchParams = new GeocodeSearchParams();
    }

    /**
     * Builds a fresh GeocodeSearch for each call and queries with the params set so far. A failed
     * create() makes this call return without querying.
     */
    public void reverseGeoPointAsync(Context context) {
        GeocodeSearch geocodeSearch = create(context);
        if (geocodeSearch == null) {
            return;
        }
        // Without a listener the query is still sent, but its result is handed to no code here.
        if (mSearchParams.searchListener != null) {
            geocodeSearch.setOnGeocodeSearchListener(mSearchParams.searchListener);
        }
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(mSearchParams.position, mSearchParams.distance, mSearchParams.geoType));
    }

    /**
     * Radius given to RegeocodeQuery; it stays 0 if never set.
     */
    public GeocodeSearchBuilder setDistance(float distance) {
        mSearchParams.distance = distance;
        return this;
    }

    /**
     * kdLocation must be non-null; lat and lng are passed in latitude, longitude order.
     */
    public GeocodeSearchBuilder setGeoPosition(final KDLocation kdLocation) {
        LatLonPoint latLonPoint = new LatLonPoint(kdLocation.lat, kdLocation.lng);
        mSearchParams.position = latLonPoint;
        return this;
    }

    public GeocodeSearchBuilder setGeoType(String geoType) {
        // 坐标系类型，GPS坐标系：“gps”，高德坐标系：“autonavi”
        mSearchParams.geoType = geoType;
        return this;
    }

    public GeocodeSearchBuilder setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        mSearchParams.searchListener = listener;
        return this;
    }

    /**
     * Mutable holder with Java defaults only: null point, type and listener, and zero distance.
     */
    public static class GeocodeSearchParams {
        public LatLonPoint position;
        public float distance;
        public String geoType;
        public GeocodeSearch.OnGeocodeSearchListener searchListener;
    }
}
