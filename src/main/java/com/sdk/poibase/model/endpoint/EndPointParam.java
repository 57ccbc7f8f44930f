/*
 * Request parameters for the end-point query, built on CommonParam. buildParams3 extends the map
 * from CommonParam.buildParams(context) with accuracy, provider, network, identity, channel,
 * departure and local times, source type and source tag. getPoiInfoMap separately turns destPoint
 * into a JSON string under poi_info, adding fenceId to it when that is set.
 */
package com.sdk.poibase.model.endpoint;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EndPointParam extends CommonParam {

    public RpcPoiBaseInfo startPoint;

    public RpcPoiBaseInfo destPoint;
    
    public float userLocAccuracy;
    
    public String userLocProvider;
    
    public String networkyType;
    
    public String requestSourceType;

    public String passengerId;
    
    public long departureTime;

    public String fromSrcTag;

    /**
     * Read only by poiToJson, where it is added as fence_id.
     */
    public String fenceId;

    @Nullable
    private String poiToJson(RpcPoiBaseInfo mPoiInfo) {
        JSONObject object = new JSONObject();
        try {
            if (mPoiInfo != null) {
                object.put("poi_id", mPoiInfo.poi_id);
                object.put("displayname", mPoiInfo.displayname);
                object.put("address", mPoiInfo.address);
                object.put("addressAll", mPoiInfo.addressAll);
                object.put("lat", mPoiInfo.lat);
                object.put("lng", mPoiInfo.lng);
                object.put("city_id", mPoiInfo.city_id);
                object.put("city_name", mPoiInfo.city_name);
                object.put("srctag", mPoiInfo.srctag);
                object.put("coordinate_type", mPoiInfo.coordinate_type);
                object.put("req_search_id", mPoiInfo.searchId);
                // fence_id comes from this parameter object, not from the POI, and is written only
                // when a POI is present.
                if (!TextUtils.isEmpty(fenceId)) {
                    object.put("fence_id", fenceId);
                }
            }
            return object.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * poi_info is always present; with no destPoint its value is "{}".
     */
    public HashMap<String, Object> getPoiInfoMap() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("poi_info", poiToJson(destPoint));
        return paramsMap;
    }

    /**
     * The Context is passed only to CommonParam.buildParams; the keys below are then written over
     * that base map.
     */
    public Map<String, Object> buildParams3(Context mPoiInfo) {
        Map<String, Object> paramsMap = buildParams(mPoiInfo);
        paramsMap.put("api_version", "1.0.3");
        paramsMap.put("user_loc_accuracy", this.userLocAccuracy);
        if (!TextUtils.isEmpty(userLocProvider)) {
            paramsMap.put("user_loc_provider", this.userLocProvider);
        }
        if (!TextUtils.isEmpty(networkyType)) {
            paramsMap.put("networky_type", this.networkyType);
        }
        if (!TextUtils.isEmpty(this.passengerId)) {
            paramsMap.put("passenger_id", this.passengerId);
        }
        // user_id falls back to passengerId, so passenger_id "p1" with no userId sends user_id
        // "p1" too.
        if (!TextUtils.isEmpty(this.userId)) {
            paramsMap.put("user_id", this.userId);
        } else if (!TextUtils.isEmpty(this.passengerId)) {
            paramsMap.put("user_id", this.passengerId);
        }
        String channelId = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            paramsMap.put("channel", channelId);
        }
        // Always sent, as 0 when departureTime was never set.
        paramsMap.put("departure_time", departureTime);
        paramsMap.put("local_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(requestSourceType)) {
            paramsMap.put("request_source_type", requestSourceType);
        }

        // Added even when fromSrcTag is null, since HashMap keeps a null value under the key.
        paramsMap.put("from_srctag", fromSrcTag);
        return paramsMap;
    }
}
