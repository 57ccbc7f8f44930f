/*
 * Front end for AMap searches that hands callers KD result types instead of SDK ones.
 * reverseGeoPoint and the four-argument searchPOI each build a fresh builder, convert raw results
 * and forward them, with the builder, to the listener stored on this manager. The keyword-only
 * searchPOI takes the current location and gets its city from the location manager or, if that is
 * empty, by reverse geocoding within 200. It then runs the city search. Listeners are read when a
 * result arrives, so one set after a request starts still receives it, and a null listener drops
 * results.
 */
package com.didi.alvilix.driver.base.module.search;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.module.search.geocode.KDGeocodeResult;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiResult;
import com.didi.alvilix.driver.base.module.search.regeocode.KDRegeocodeAddress;
import com.didi.alvilix.driver.base.module.search.regeocode.KDRegeocodeResult;
import com.didi.alvilix.driver.base.module.search.util.KDSearchUtils;
import com.didi.alvilix.driver.base.utils.ValidUtils;

public class KDMapSearchManager {

    private static final String TAG = "PoiSearch";
    private Context mContext;
    /**
     * One listener serves every POI search from this manager; the builder passed with each result
     * tells the calls apart.
     */
    private OnPOISearchListener mPOISearchListener;
    private OnKDGeocodeSearchListener mGeocodeSearchListener;

    public KDMapSearchManager(Context context) {
        mContext = context;
    }


    /**
     * Queries around kdLocation in AMap coordinates; distance becomes the RegeocodeQuery radius.
     */
    public void reverseGeoPoint(KDLocation kdLocation, float distance) {
        final GeocodeSearchBuilder builder = new GeocodeSearchBuilder();
        builder.setGeoPosition(kdLocation)
                .setDistance(distance)
                .setGeoType(GeocodeSearch.AMAP).setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(final RegeocodeResult regeocodeResult, int rCode) {
                if (mGeocodeSearchListener != null) {
                    KDRegeocodeResult kdRegeocodeResult = null;
                    // A null raw result is forwarded as null together with its rCode, so listeners
                    // must expect it.
                    if (regeocodeResult != null) {
                        kdRegeocodeResult = KDSearchUtils.converteKDRegeocodeResult(regeocodeResult);
                    }
                    mGeocodeSearchListener.onRegeocodeSearched(builder, kdRegeocodeResult, rCode);
                }
            }

            @Override
            public void onGeocodeSearched(final GeocodeResult geocodeResult, int rCode) {
                if (mGeocodeSearchListener != null) {
                    KDGeocodeResult kdGeocodeResult = null;
                    if (geocodeResult != null) {
                        kdGeocodeResult = KDSearchUtils.converteGeocodeResult(geocodeResult);
                    }
                    mGeocodeSearchListener.onGeocodeSearched(builder, kdGeocodeResult, rCode);
                }
            }
        }).reverseGeoPointAsync(mContext);
    }

    /**
     * searchType and keyWord may be null: POISearchBuilder turns a first null into an empty
     * string, so the search is still created.
     */
    public void searchPOI(String city, String searchType, String keyWord, final POIFilter filter) {
        final POISearchBuilder poiSearchBuilder = new POISearchBuilder();
        poiSearchBuilder.setCity(city)
                .setKeyword(keyWord)
                .setPOIType(searchType)
                .setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(final PoiResult poiResult, int i) {
                        if (mPOISearchListener != null) {
                            KDPoiResult slPoiResult = null;
                            // A null PoiResult becomes an empty KDPoiResult, so the listener never
                            // receives null.
                            if (poiResult != null) {
                                slPoiResult = new KDPoiResult(poiResult);
                            } else {
                                slPoiResult = new KDPoiResult();
                            }
                            mPOISearchListener.onPOISearched(poiSearchBuilder, slPoiResult, i);
                        }
                    }

                    // Single-item lookups are not forwarded to any listener.
                    @Override
                    public void onPoiItemSearched(final PoiItem poiItem, final int i) {

                    }
                })
                .search(mContext);
    }

    public void setOnKDGeocodeSearchListener(OnKDGeocodeSearchListener listener) {
        mGeocodeSearchListener = listener;
    }

    public void setPOISearchListener(OnPOISearchListener poiSearchListener) {
        this.mPOISearchListener = poiSearchListener;
    }

    public void searchPOI(final String keyword) {
        KDLocation kdLocation = DDLocationManager.getInstance().getCurrentLocation();
        if (ValidUtils.isDDLatLngInAMapCoverage(kdLocation)) {
            String city = DDLocationManager.getInstance().getCurrentCity();
            // An empty cached city triggers a reverse geocode, and the POI search runs only once
            // its callback yields an address.
            if (TextUtils.isEmpty(city)) {
                GeocodeSearchBuilder builder = new GeocodeSearchBuilder();
                builder.setGeoPosition(kdLocation)
                        .setDistance(200)
                        .setGeoType(GeocodeSearch.AMAP).setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(final RegeocodeResult regeocodeResult, int rCode) {
                        KDRegeocodeResult kdRegeocodeResult = KDSearchUtils.converteKDRegeocodeResult(regeocodeResult);
                        // If conversion gives no result or no address, the chain stops here
                        // without calling mPOISearchListener.
                        if (kdRegeocodeResult != null) {
                            KDRegeocodeAddress address = kdRegeocodeResult.getRegeocodeAddress();
                            if (address != null) {
                                String city = address.getCity();
                                DJLog.logData(TAG, "[onRegeocodeSearched] city: " + city + ", keyword: " + keyword);
                                // For example, keyword "hotel" leads to searchPOI(city, null,
                                // "hotel", null), whose result goes to mPOISearchListener.
                                searchPOI(city, null, keyword, null);
                            }
                        }
                    }

                    @Override
                    public void onGeocodeSearched(final GeocodeResult geocodeResult, int rCode) {

                    }
                })
                        .reverseGeoPointAsync(mContext);
            } else {
                searchPOI(city, null, keyword, null);
            }
        } else {
            // When the location check fails, no request is made and no listener is called.
            DJLog.logWarning(TAG, "[searchPOI] no location");
        }

    }

    /**
     * The builder argument is the one that issued the search, so getKeyword() or equals() can
     * match results to requests.
     */
    public interface OnPOISearchListener {
        void onPOISearched(POISearchBuilder builder, KDPoiResult result, int rCode);
    }

    /**
     * Each callback receives the issuing builder; a converted result is null when AMap returned
     * null.
     */
    public interface OnKDGeocodeSearchListener {
        void onRegeocodeSearched(GeocodeSearchBuilder builder, KDRegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeSearchBuilder builder, KDGeocodeResult geocodeResult, int rCode);
    }
}
