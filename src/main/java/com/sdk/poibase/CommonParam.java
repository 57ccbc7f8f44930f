/*
 * Carries the caller's identity, product, coordinate settings and locations for POI requests, and
 * buildParams flattens them into a request parameter map. Callers fill the public fields, then
 * call buildParams with a Context, which combines them with the static appVersion cache, the
 * current locale language and two WsgSecInfo lookups. Fixed keys are always present, optional keys
 * appear only when their field is non-empty, and caller_id, select_lat/select_lng and
 * access_key_id fall back to defaults.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CommonParam implements Serializable {

    /**
     * Static, so it is shared by all instances and skipped by Java serialization; buildParams
     * fills it from WsgSecInfo.q the first time it finds it empty with a Context given.
     */
    public static String appVersion;
    public String lang;
    public int productid;

    public String accessKeyId;

    public String accKey;

    public String token;

    public String userId;

    public String phoneNum;

    public String callerId;

    public String passengerType;
    public String mapType;//地图类型
    public String coordinateType; //用户当前选择的坐标系

    public String requesterType;//请求者类型

    public String extendParam;//extendParam为string

    public RpcPoiBaseInfo currentAddress;

    public RpcPoiBaseInfo searchTargetAddress;//最后勾选地址

    public boolean isGlobalRequest = false; // 用来判断是否使用国际化的请求接口

    /**
     * Null fields such as accKey, mapType or requesterType still get their keys, mapped to null,
     * which HashMap allows; a null Context leaves app_id out.
     */
    public Map<String, Object> buildParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(appVersion) && context != null) {
            appVersion = WsgSecInfo.q(context.getApplicationContext());
        }
        if (context != null) {
            params.put("app_id", WsgSecInfo.n0(context.getApplicationContext()));
        }
        params.put("api_version", Constant.API_VERSION);
        params.put("product_id", productid);
        params.put("acc_key", accKey);
        params.put("app_version", appVersion);
        params.put("platform", "2");
        params.put("map_type", mapType);
        // Global requests always send wgs84, whatever coordinateType holds.
        params.put("coordinate_type", isGlobalRequest ? "wgs84" : coordinateType);
        params.put("requester_type", requesterType);

        String lang = LocaleCodeHolder.getInstance().getCurrentLang();
        if (!TextUtils.isEmpty(lang)) {
            params.put("lang", lang);
        }

        if (!TextUtils.isEmpty(callerId)) {
            params.put("caller_id", callerId);
        } else {
            params.put("caller_id", Constant.DEFAULT_CALLER_ID);
        }

        if (!TextUtils.isEmpty(passengerType)) {
            params.put("passenger_type", passengerType);
        }

        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }

        if (!TextUtils.isEmpty(extendParam)) {
            params.put("extend_param", extendParam);
            params.put("extend_params", extendParam);
        }
        if (currentAddress != null) {
            params.put("user_loc_lat", currentAddress.lat);
            params.put("user_loc_lng", currentAddress.lng);
        }
        // The selection point falls back to currentAddress and then to 0.0. For example, with no
        // searchTargetAddress and currentAddress at lat 39.9, lng 116.4, both user_loc_* and
        // select_* carry 39.9 and 116.4; with neither address, select_* are 0.0.
        if (searchTargetAddress != null) {
            params.put("select_lat", searchTargetAddress.lat);
            params.put("select_lng", searchTargetAddress.lng);
        } else if (currentAddress != null) {
            params.put("select_lat", currentAddress.lat);
            params.put("select_lng", currentAddress.lng);
        } else {
            params.put("select_lat", 0.0d);
            params.put("select_lng", 0.0d);
        }

        if (productid == Constant.SidConverter.SID_666) {
            params.put("sub_app_version_60", "v1");
        }
        params.put("sub_app_version", "app_version_6_0");

        if (!TextUtils.isEmpty(accessKeyId)) {
            params.put("access_key_id", accessKeyId);
        } else {
            params.put("access_key_id", 2 + "");
        }
        return params;
    }
}
