/*
 * Reverse geocodes a coordinate for script callers, using either the PoiBase reverse-geocode API
 * (didiMapImpl) or AMap GeocodeSearch (aMapImpl), chosen by remote Apollo settings. reverseGeocode
 * reads the enable switch, and when it is on, asks checkIfNeedAutoDegrade whether recent PoiBase
 * failures call for AMap for a while. dealDidiImplFailure timestamps PoiBase failures in a shared
 * static list, which checkIfNeedAutoDegrade reads and clears, and sAutoDegradeTime marks when the
 * current degrade window began. Both paths answer through the JS callback with status 1 and a
 * GeoCodeCodeResult, or status 0 and an empty string.
 */
package com.didi.alvilix.driver.hummer.export;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.didi.daijia.driver.DJApplication;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.ph.foundation.log.PLog;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Component(HMXPOISearch.TAG)
@KeepClassMember
public class HMXPOISearch {
    public static final String TAG = "HMXPOISearch";
    private static final int PRODUCT_ID = 261;
    private static final String APOLLO_CONFIG_NAME = "dj_reverse_geocode_config";
    private static final String APOLLO_CONFIG_ENABLE_KEY = "enable";
    private static final String APOLLO_CONFIG_FIX_KEY = "auto_fix";
    private static final String APOLLO_CONFIG_AUTO_EXPIRED = "auto_expired";
    private static final String APOLLO_CONFIG_AUTO_DURATION = "auto_duration";
    private static final String APOLLO_CONFIG_AUTO_LIMIT = "auto_limit";

    private static final String OMEGA_ALVILIX_REVERSE_GEOCODE_FAILED_ST = "alvilix_reverse_geocode_failed_st";
    private static final String OMEGA_ALVILIX_REVERSE_GEOCODE_AUTO_FIX_ST = "alvilix_reverse_geocode_auto_fix_st";
    private static final String OMEGA_ALVILIX_REVERSE_GECODE_GAODE_ST = "alvilix_reverse_gecode_gaode_st";


    private static final String PLATFORM = "2";
    private static final String MAP_TYPE = "dmap";
    private static final String REQUESTER_TYPE = "2";
    private static final String CALLER_ID = "map_default";
    private static final String LANGUAGE = "zh-CN";
    private static final String COORDINATE_TYPE = "gcj02";
    private static final String ACC_KEY = "YOUR_ACC_KEY";

    /**
     * Status codes passed as the first callback argument; success is paired with a
     * GeoCodeCodeResult and failure with an empty string.
     */
    private static final int CALLBACK_SUCCESS = 1;
    private static final int CALLBACK_FAILURE = 0;

    /**
     * Failure timestamps in milliseconds, appended in call order so the newest is last, and
     * cleared only when auto-degrade triggers.
     */
    private static final ArrayList<Long> S_DIDI_REVERSE_FAILED_RECORDS = new ArrayList<>();
    /**
     * Start of the current degrade window in milliseconds; at 0 the elapsed time is far beyond any
     * expiry, so no window is active.
     */
    private static Long sAutoDegradeTime = 0L;

    /**
     * Returns true while a degrade window is open. It also returns true when the autoLimit most
     * recent failures all fell within auto_duration seconds, and then it opens a new window and
     * clears the records. With the defaults 1800, 3 and 60, failures at 10 s, 30 s and 50 s
     * checked at 65 s give a list of size 3. Index 0 holds 10 s, and 65 - 10 = 55 ≤ 60, so it
     * degrades, and every call in the next 1800 s uses AMap.
     */
    private static boolean checkIfNeedAutoDegrade() {
        int isAutoDegrade = (int) HMXApollo.readApolloParam(APOLLO_CONFIG_NAME, APOLLO_CONFIG_FIX_KEY, 1);
        // auto_fix set to 0 turns degrading off, however many failures are recorded.
        if (isAutoDegrade == 0) return false;
        int autoExpired = (int) HMXApollo.readApolloParam(APOLLO_CONFIG_NAME, APOLLO_CONFIG_AUTO_EXPIRED, 1800);
        if (System.currentTimeMillis() - sAutoDegradeTime <= (long) autoExpired * 1000) {
            PLog.debug(TAG, "checkIfNeedAutoDegrade: true, Still within the downgrade protection time");
            return true;
        }
        int autoLimit = (int) HMXApollo.readApolloParam(APOLLO_CONFIG_NAME, APOLLO_CONFIG_AUTO_LIMIT, 3);
        if (S_DIDI_REVERSE_FAILED_RECORDS.size() >= autoLimit) {
            // Reads the autoLimit-th newest failure; if even that one is recent enough, all
            // autoLimit failures fall inside the window.
            long lastTime = S_DIDI_REVERSE_FAILED_RECORDS.get(S_DIDI_REVERSE_FAILED_RECORDS.size() - autoLimit);
            int autoCondition = (int) HMXApollo.readApolloParam(APOLLO_CONFIG_NAME, APOLLO_CONFIG_AUTO_DURATION, 60);
            if (System.currentTimeMillis() - lastTime <= (long) autoCondition * 1000) {
                PLog.debug(TAG, "checkIfNeedAutoDegrade: true, 在" + autoCondition + "s内失败次数达到" + autoLimit + "次，触发自动降级");
                // Restarting the window here makes the expiry check above return true for later
                // calls until auto_expired seconds pass.
                sAutoDegradeTime = System.currentTimeMillis();
                OmegaHelper.trackEvent(OMEGA_ALVILIX_REVERSE_GEOCODE_AUTO_FIX_ST);
                // 清空记录
                S_DIDI_REVERSE_FAILED_RECORDS.clear();
                return true;
            }
        }
        return false;
    }

    /**
     * Records one PoiBase failure for checkIfNeedAutoDegrade and reports it as its own event and
     * through the general monitor event keyed by original_eventid. Only the PoiBase listener calls
     * it, so a null input or an offline device never counts toward degrading.
     */
    private static void dealDidiImplFailure() {
        S_DIDI_REVERSE_FAILED_RECORDS.add(System.currentTimeMillis());
        // Omega
        OmegaHelper.trackEvent(OMEGA_ALVILIX_REVERSE_GEOCODE_FAILED_ST);
        Map<String, Object> params = new HashMap<>();
        params.put("original_eventid", OMEGA_ALVILIX_REVERSE_GEOCODE_FAILED_ST);
        OmegaHelper.trackEventWithParams("alvilix_general_point_monitor_sw", params);
    }

    /**
     * Reverse geocodes the point, falling back to AMap when disabled or auto-degraded.
     */
    @JsMethod("reverseGeocode")
    public static void reverseGeocode(DDLatLng latLng, JSCallback jsCallback) {
        // Defaults to 1 when the setting is absent, so PoiBase is used unless configuration turns
        // it off. Any value other than 1 goes straight to AMap without consulting auto-degrade.
        int enable = (int) HMXApollo.readApolloParam(APOLLO_CONFIG_NAME, APOLLO_CONFIG_ENABLE_KEY, 1);

        if (enable == 1) {
            if (checkIfNeedAutoDegrade()) {
                PLog.debug(TAG, "checkIfNeedAutoDegrade: true, use aMapImpl...");
                aMapImpl(latLng, jsCallback);
            } else {
                PLog.debug(TAG, "checkIfNeedAutoDegrade: false, use didiMapImpl...");
                didiMapImpl(latLng, jsCallback);
            }
        } else {
            PLog.debug(TAG, "enable : false, use aMapImpl...");
            aMapImpl(latLng, jsCallback);
        }
    }

    /**
     * The AMap event is tracked before the argument checks, so it counts calls that end early too.
     * A null callback returns with no reply; a null point replies with failure.
     */
    private static void aMapImpl(DDLatLng latLng, JSCallback jsCallback) {
        PLog.debug(TAG, "aMapImpl method invoked...");
        OmegaHelper.trackEvent(OMEGA_ALVILIX_REVERSE_GECODE_GAODE_ST);
        if (jsCallback == null) {
            PLog.error(TAG, "aMapImpl: jsCallback == null return...");
            return;
        }
        if (latLng == null) {
            PLog.error(TAG, "aMapImpl: latLng == null, callback failed and return...");
            jsCallback.call(CALLBACK_FAILURE, "");
            return;
        }

        try {
            // An AMapException from creating the search or sending the query lands in the catch
            // below and is reported as a failure.
            GeocodeSearch geocodeSearch = new GeocodeSearch(DJApplication.getContext());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(final RegeocodeResult regeocodeResult, int rCode) {
                    PLog.debug(TAG, "rCode = " + rCode);
                    PLog.debug(TAG, "address = " + regeocodeResult.getRegeocodeAddress().getFormatAddress());
                    // Only rCode 1000 counts as success. The returned lat and lng echo the
                    // requested point, not coordinates from AMap.
                    if (rCode == 1000) {
                        GeoCodeCodeResult geoCodeResult = new GeoCodeCodeResult();
                        geoCodeResult.address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        geoCodeResult.lat = latLng.lat;
                        geoCodeResult.lng = latLng.lng;
                        jsCallback.call(CALLBACK_SUCCESS, geoCodeResult);
                    } else {
                        jsCallback.call(CALLBACK_FAILURE, "");
                    }
                }

                @Override
                public void onGeocodeSearched(final GeocodeResult geocodeResult, int rCode) {
                }
            });

            LatLonPoint latLonPoint = new LatLonPoint(latLng.lat, latLng.lng);
            // Asks for the address within a 100 meter radius of the point, given in AMap's
            // coordinate type. The answer arrives on the listener set above.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            jsCallback.call(CALLBACK_FAILURE, "");
            PLog.error(TAG, "aMapImpl: AMapException: " + e.getMessage());
        }
    }


    /**
     * Queries the PoiBase reverse-geocode API. A null callback, a null point and no network each
     * end the method before any request, and none is recorded as a failure. Only an IOException or
     * an empty result from the request is recorded.
     */
    public static void didiMapImpl(DDLatLng latLng, JSCallback jsCallback) {
        PLog.debug(TAG, "didiMapImpl method invoked...");
        if (jsCallback == null) {
            PLog.error(TAG, "didiMapImpl: jsCallback == null return...");
            return;
        }

        if (latLng == null) {
            PLog.error(TAG, "didiMapImpl: latLng == null, callback failed and return...");
            jsCallback.call(CALLBACK_FAILURE, "");
            return;
        }

        if (!CommonUtils.isNetworkAvailable(BaseApplication.getApplication())) {
            PLog.error(TAG, "didiMapImpl: NetworkAvailable：false");
            jsCallback.call(CALLBACK_FAILURE, "");
            return;
        }

        ReverseGeoParam param = new ReverseGeoParam();
        // 产品id
        param.productid = PRODUCT_ID;
        // 密钥
        param.accKey = ACC_KEY;
        // 平台
        param.platform = PLATFORM;
        // 地图类型
        param.mapType = MAP_TYPE;
        // 坐标系
        param.coordinate_type = COORDINATE_TYPE;
        // 调用者类型
        param.requester_type = REQUESTER_TYPE;
        // 调用者渠道
        param.callerId = CALLER_ID;
        // 国家化设置
        param.lang = LANGUAGE;
        // The target point goes into an RpcPoiBaseInfo attached to the request, with coordinates
        // in the gcj02 system set above.
        RpcPoiBaseInfo address = new RpcPoiBaseInfo();
        param.targetAddress = address;
        // 目标点
        address.lat = latLng.lat;
        address.lng = latLng.lng;

        IHttpListener<ReverseGeoResult> listener = new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onFail(IOException e) {
                PLog.error(TAG, "didi geo onFail = " + e.getMessage());
                jsCallback.call(CALLBACK_FAILURE, "");
                dealDidiImplFailure();
            }

            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {
                // Only the first rego_result entry is used, and its addressAll becomes the
                // address; a null result or an empty list counts as a failure.
                if (reverseGeoResult != null && reverseGeoResult.rego_result != null && !reverseGeoResult.rego_result.isEmpty()) {
                    PLog.debug(TAG, "onSuccess: reverseGeoResult: ok");
                    GeoCodeCodeResult geoCodeResult = new GeoCodeCodeResult();
                    geoCodeResult.address = reverseGeoResult.rego_result.get(0).base_info.addressAll;
                    geoCodeResult.lat = latLng.lat;
                    geoCodeResult.lng = latLng.lng;
                    jsCallback.call(CALLBACK_SUCCESS, geoCodeResult);
                } else {
                    PLog.debug(TAG, "onSuccess, but reverseGeoResult is null");
                    jsCallback.call(CALLBACK_FAILURE, "");
                    dealDidiImplFailure();
                }
            }
        };
        PoiBaseApiFactory.createPoiBaseApi(BaseApplication.getApplication()).reverseGeocode(param, listener);
    }

    /**
     * Payload for the success callback: the requested coordinates and the resolved address text.
     */
    @KeepClassMember
    public static class GeoCodeCodeResult implements Serializable {
        double lat;
        double lng;
        String address;
    }
}
