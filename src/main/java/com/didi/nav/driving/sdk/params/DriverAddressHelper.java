/*
 * Lazily created singleton that builds and reuses address objects for reverse geocoding and the
 * suggestion search. buildReverseGeoParam fills one shared ReverseGeoParam with fixed request
 * settings the first time, then rewrites its target and current points on every call. buildAddress
 * likewise overwrites one cached RpcPoiBaseInfo. getSugCurrentAddress fills that cached object
 * from the location SDK's last fix or, failing that, from the last stored LatLng, and a selected
 * address can be kept for later callers.
 */
package com.didi.nav.driving.sdk.params;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.util.SelfDrivingPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;

public class DriverAddressHelper {
    public static final String TAG = "sdsdk-AddressHelper";

    public static final String COORDINATE_TYPE_GCJ02 = "gcj02";

    public static DriverAddressHelper instance;

    public ReverseGeoParam reverseGeoParam;

    public RpcPoiBaseInfo selectedAddress;

    public RpcPoiBaseInfo cachedAddress;

    /**
     * Double-checked lazy creation that locks on SelfDrivingInfos.class, so it shares a monitor
     * with that singleton's creation.
     */
    public static DriverAddressHelper getInstance() {
        if (instance == null) {
            synchronized (SelfDrivingInfos.class) {
                if (instance == null) {
                    instance = new DriverAddressHelper();
                }
            }
        }
        return instance;
    }

    public ReverseGeoParam buildReverseGeoParam(LatLng currLatLng,
                                                LatLng targetLatLng) {
        // Returns null when there is no target, and the shared param is left untouched in that
        // case.
        if (targetLatLng == null) {
            return null;
        }
        // Fixed request settings are copied from SelfDrivingInfos only once, so values set there
        // after the first call are not picked up here.
        if (reverseGeoParam == null) {
            reverseGeoParam = new ReverseGeoParam();
            reverseGeoParam.getUserInfoCallback = new UserInfoCallback();
            reverseGeoParam.mapType = "dmap";
            reverseGeoParam.requester_type = SelfDrivingInfos.getInstance().getRequesterType();
            reverseGeoParam.accKey = SelfDrivingInfos.getInstance().getAccKey();
            reverseGeoParam.productid = SelfDrivingInfos.getInstance().getProductId();
            reverseGeoParam.lang = "zh-CN";
        }
        reverseGeoParam.coordinate_type = COORDINATE_TYPE_GCJ02;
        if(reverseGeoParam.targetAddress == null) {
            reverseGeoParam.targetAddress = new RpcPoiBaseInfo();
        }

        reverseGeoParam.targetAddress.lat = targetLatLng.latitude;
        reverseGeoParam.targetAddress.lng = targetLatLng.longitude;
        reverseGeoParam.targetAddress.coordinate_type = COORDINATE_TYPE_GCJ02;
        // Without a current position, the current address is the very same object as the target,
        // so both hold the target point. Otherwise a fresh object is made on each call.
        if (currLatLng == null) {
            reverseGeoParam.currentAddress = reverseGeoParam.targetAddress;
        } else {
            reverseGeoParam.currentAddress = new RpcPoiBaseInfo();
            reverseGeoParam.currentAddress.lat = currLatLng.latitude;
            reverseGeoParam.currentAddress.lng = currLatLng.longitude;
            reverseGeoParam.currentAddress.coordinate_type = COORDINATE_TYPE_GCJ02;
        }
        return reverseGeoParam;
    }

    /**
     * Every call returns the same instance with its fields overwritten, so a caller that keeps the
     * result sees it change on the next call from any caller. Fields other than lat, lng and
     * coordinate type, such as a city set by a caller, keep their earlier values.
     */
    public final RpcPoiBaseInfo buildAddress(double lat, double lng, String coordinate_type) {
        if (cachedAddress == null) {
            cachedAddress = new RpcPoiBaseInfo();
        }
        cachedAddress.lat = lat;
        cachedAddress.lng = lng;
        cachedAddress.coordinate_type = coordinate_type;
        return cachedAddress;
    }

    public RpcPoiBaseInfo getSugCurrentAddress(Context context) {
        if (context == null) {
            MR2Log.e(TAG, "getSugCurrentAddress:error:context == null");
            return null;
        }
        RpcPoiBaseInfo rpcPoiBaseInfo;
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
        if (didiLocation != null) {
            // A coordinate type of 0 from the location SDK is labelled wgs84, and any other value
            // is labelled gcj02.
            String coordinateType = didiLocation.getCoordinateType() == 0 ? "wgs84" : COORDINATE_TYPE_GCJ02;
            rpcPoiBaseInfo = buildAddress(didiLocation.getLatitude(), didiLocation.getLongitude(), coordinateType);
            return rpcPoiBaseInfo;
        }

        // Fallback is the last LatLng saved in SelfDrivingPref, always tagged gcj02. If that is
        // also absent, the method returns null.
        LatLng localLatng = SelfDrivingPref.getInstance().getLastLatLng();
        if (localLatng != null) {
            MR2Log.d(TAG, "getSugCurrentAddress:error:usecache ok");
            rpcPoiBaseInfo = buildAddress(localLatng.latitude, localLatng.longitude, "gcj02");
            return rpcPoiBaseInfo;
        } else {
            MR2Log.e(TAG, "getSugCurrentAddress:error:usecache fail");
            MR2Log.e(TAG, "getSugCurrentAddress:error:didiLocation == null");
            return null;
        }
    }

    /**
     * Stays null until set. DriverRequestSugAddressHelper uses it as the search target ahead of
     * the current address.
     */
    public RpcPoiBaseInfo getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(RpcPoiBaseInfo selectedAddress) {
        this.selectedAddress = selectedAddress;
    }
}
