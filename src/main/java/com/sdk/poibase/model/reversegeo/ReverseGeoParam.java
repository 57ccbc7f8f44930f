package com.sdk.poibase.model.reversegeo;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A reverse geocoding request: which product asks (productid, accKey, caller), the coordinate to
 * name (targetAddress) and where the user is (currentAddress, with the fix's accuracy and
 * provider).
 */
public class ReverseGeoParam implements Serializable {

    public int productid;

    public String accKey;

    public String platform = "2";

    public String mapType;

    public String coordinate_type;

    public String requester_type;

    public String callerId;

    public String lang;

    public String appVersion;

    public RpcPoiBaseInfo targetAddress;

    public RpcPoiBaseInfo currentAddress;

    public String userLocAccuracy;

    public String userLocProvider;

    public AddressGetUserInfoCallback getUserInfoCallback;

    /** The query of the reverse geocoding request; keys left out when their value is missing. */
    public static Map<String, Object> buildRequestParams(Context context, ReverseGeoParam param) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", param.productid);
        params.put("acc_key", param.accKey);
        params.put("platform", TextUtils.isEmpty(param.platform) ? "2" : param.platform);
        params.put("map_type", param.mapType);
        params.put("coordinate_type", TextUtils.isEmpty(param.coordinate_type) ? "gcj02" : param.coordinate_type);
        params.put("requester_type", param.requester_type);
        params.put("caller_id", TextUtils.isEmpty(param.callerId) ? "map_default" : param.callerId);
        putIfSet(params, "lang", param.lang);
        putIfSet(params, "app_version", param.appVersion);
        if (param.getUserInfoCallback != null) {
            putIfSet(params, "user_id", param.getUserInfoCallback.getUid());
            putIfSet(params, "token", param.getUserInfoCallback.getToken());
            putIfSet(params, "phone", param.getUserInfoCallback.getPhoneNumber());
        }
        if (param.targetAddress != null) {
            params.put("select_lat", param.targetAddress.lat);
            params.put("select_lng", param.targetAddress.lng);
            if (param.targetAddress.city_id != 0) {
                params.put("city_id", param.targetAddress.city_id);
            }
        }
        if (param.currentAddress != null) {
            params.put("user_loc_lat", param.currentAddress.lat);
            params.put("user_loc_lng", param.currentAddress.lng);
        }
        putIfSet(params, "user_loc_accuracy", param.userLocAccuracy);
        putIfSet(params, "user_loc_provider", param.userLocProvider);
        return params;
    }

    private static void putIfSet(Map<String, Object> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
