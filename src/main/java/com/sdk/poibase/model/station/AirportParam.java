/*
 * Query parameters for the airport lookup, turned into a map by buildParamMap. Optional strings go
 * in only when non-empty, while subtype, caller_id, api_version and no_key are always present.
 * caller_id falls back to map_default, and token and user id come from the user-info callback when
 * one is set.
 */
package com.sdk.poibase.model.station;

import android.text.TextUtils;

import com.sdk.poibase.AddressGetUserInfoCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AirportParam implements Serializable {

    public String lang;
	public String acckey;

	public String area;

    public String productid;

    /**
     * 客户端信息
     */
    public AddressGetUserInfoCallback getUserInfoCallback;
    
    /**
     * 此为默认参数，固定传特殊值：area
     */
	public String subtype = "area";

	public String no_key = "1";
    public String callerId;

    public Map<String, Object> buildParamMap() {
        Map<String, Object> map = new HashMap<>();
        // subtype defaults to area and is sent whatever its value, even null or empty.
        map.put("subtype", subtype);
        if (!TextUtils.isEmpty(lang)) {
            map.put("lang", lang);
        }

        if (!TextUtils.isEmpty(acckey)) {
            map.put("acckey", acckey);
        }
        if (!TextUtils.isEmpty(productid)) {
            map.put("productid", productid);
        }
        if (!TextUtils.isEmpty(area)) {
            map.put("area", area);
        }

        if (!TextUtils.isEmpty(callerId)) {
            map.put("caller_id", callerId);
        } else {
            map.put("caller_id", "map_default");
        }

        // Each getter is called twice, once for the emptiness check and once for the value, so
        // both calls should agree. A null callback just leaves token and user_id out.
        if (getUserInfoCallback != null) {
            if (!TextUtils.isEmpty(getUserInfoCallback.getToken())) {
                map.put("token", getUserInfoCallback.getToken());
            }
            if (!TextUtils.isEmpty(getUserInfoCallback.getUid())) {
                map.put("user_id", getUserInfoCallback.getUid());
            }
        }
        // Fixed protocol version string, not settable through this class.
        map.put("api_version", "1.0.3");
        // no_key is sent as is: "1" unless a caller changes it.
        map.put("no_key", no_key);
        return map;
    }


}
