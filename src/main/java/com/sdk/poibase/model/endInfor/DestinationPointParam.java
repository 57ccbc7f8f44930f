/*
 * Request parameters for the destination-point query, built on CommonParam. Callers fill the
 * public fields and then ask for maps. buildParams2 starts from the map returned by
 * CommonParam.buildParams(context) and adds accuracy, provider, network, identity, channel, clock
 * time, source type, mode, map type and scene. getPreChoosePoiMap is separate: it turns the
 * pre-chosen start and destination POIs into JSON strings.
 */
package com.sdk.poibase.model.endInfor;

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

public class DestinationPointParam extends CommonParam {

    public static final String TYPE_N = "n";

    public static final String TYPE_O = "o";
    public static final String TYPE_HAC_MAP_END="hac_map_end";
    public String channel;

    /**
     * Sent on every buildParams2 call, as 0 when never set.
     */
    public float userLocAccuracy;
    
    public String userLocProvider;
    
    public String networkyType;
    
    public String requestSourceType;

    public long localTime;
    
    public String passengerId;
    
    public int departureTime;

    public String          mode;

    public String requestScene;

    public RpcPoiBaseInfo preChooseStartPoi;

    public RpcPoiBaseInfo preChooseDestationPoi;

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
                object.put("req_search_id ", mPoiInfo.searchId);
                object.put("walk_distance", mPoiInfo.walkDistance);//步行距离
                object.put("walk_time", mPoiInfo.walkTime);//步行耗时
                object.put("confirm_pop_reason", mPoiInfo.confirmPopReason);
                object.put("confirm_pop", mPoiInfo.confirmPop);
                object.put("text_type", mPoiInfo.textType);
                object.put("req_search_id", mPoiInfo.searchId);
                object.put("count_down_time", mPoiInfo.countDownTime);
                object.put("special_poi_tag", mPoiInfo.specialPoiTag);
            }
            return object.toString();
        } catch (JSONException e) {
            return "";
        }
    }
    /**
     * A key is added only for a POI that is set, so the map is empty when neither is set; each
     * value is a JSON string, not a nested map.
     */
    public HashMap<String, Object> getPreChoosePoiMap() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (preChooseStartPoi != null) {
            paramsMap.put("pre_choose_start_point", poiToJson(preChooseStartPoi));
        }
        if (preChooseDestationPoi != null) {
            paramsMap.put("pre_choose_destination_point", poiToJson(preChooseDestationPoi));
        }
        return paramsMap;
    }

    /**
     * The Context parameter is handed straight to CommonParam.buildParams, and the keys below are
     * written over that base map, so same-named keys from it are replaced.
     */
    public Map<String, Object> buildParams2(Context mPoiInfo) {
        Map<String, Object> paramsMap = buildParams(mPoiInfo);
        // Fixed protocol version, independent of any field.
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
        // Example: userId empty and passengerId "p1" gives both passenger_id and user_id as "p1";
        // a non-empty userId wins for user_id.
        if (!TextUtils.isEmpty(this.userId)) {
            paramsMap.put("user_id", this.userId);
        } else if (!TextUtils.isEmpty(this.passengerId)) {
            paramsMap.put("user_id", this.passengerId);
        }
        // The channel comes from SystemUtil at build time, not from the channel field.
        String channelId = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            paramsMap.put("channel", channelId);
        }
        // Taken from the clock when the map is built, so two calls give different values.
        paramsMap.put("local_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(requestSourceType)) {
            paramsMap.put("request_source_type", requestSourceType);
        }
        if (!TextUtils.isEmpty(this.mode)) {
            paramsMap.put("mode", this.mode);
        }

        // map_type defaults to "dmap" only when mapType is empty; otherwise this method adds no
        // map_type of its own.
        if (TextUtils.isEmpty(this.mapType)){
            paramsMap.put("map_type", "dmap");
        }
        if (!TextUtils.isEmpty(requestScene)) {
           paramsMap.put("request_scene", requestScene);
        }

        return paramsMap;
    }

}
