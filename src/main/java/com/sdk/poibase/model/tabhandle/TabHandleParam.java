/*
 * Builds the request parameters for a tab-switch POI recommendation. toPoiMap turns the start,
 * waypoint and end POIs into JSON strings keyed "start_poi", "passby_poi" and "end_poi". Each POI
 * becomes an object with the same fourteen fields. buildParams4 adds tab, scene, location and
 * channel values on top of the inherited common parameters. The POI map and the parameter map are
 * built by separate calls.
 */
package com.sdk.poibase.model.tabhandle;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabHandleParam extends CommonParam implements Serializable {
    // 来源tab
    public int fromTab;
    // 目标tab
    public int toTab;
    // 起点poi信息
    public RpcPoiBaseInfo startPoi;
    // 途经点poi信息
    public List<RpcPoiBaseInfo> passWayPoiList;
    // 终点poi信息
    public RpcPoiBaseInfo endPoi;
    // 请求POI推荐的场景
    public String requestScene;
    // 当前定位精度
    public float userLocAccuracy;
    // 当前定位的provider
    public String userLocProvider;
    // 当前定位的时间戳
    public double userLocTimestamp;
    // channel字段
    public String channel;

    public static final String switchTabKey = "switch_tab";
    public static final String startEndPointReplaceKey = "start_end_point_replace";
    public static final String callBackOrderKey = "call_back_order";

    /**
     * Wraps one POI in a one-element JSON array. A null poi still yields an array holding an empty
     * object, "[{}]", and a JSONException yields "".
     */
    private String poiToJson(RpcPoiBaseInfo poi) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            if (poi != null) {
                jsonObject.put("poi_id", poi.poi_id);
                jsonObject.put("lat", poi.lat);
                jsonObject.put("lng", poi.lng);
                jsonObject.put("displayname", poi.displayname);
                // A null or empty coordinate type falls back to "gcj02", so this field is never
                // sent blank.
                jsonObject.put("coordinate_type", TextUtils.isEmpty(poi.coordinate_type) ? "gcj02" : poi.coordinate_type);
                jsonObject.put("address", poi.address);
                jsonObject.put("addressAll", poi.addressAll);
                jsonObject.put("req_search_id", poi.searchId);
                jsonObject.put("srctag", poi.srctag);
                jsonObject.put("city_id", poi.city_id);
                jsonObject.put("city_name", poi.city_name);
                jsonObject.put("from_business", poi.fromBusiness);
                jsonObject.put("poi_type", poi.poiType);
                jsonObject.put("address_type", poi.addressType);
            }
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Produces an array of arrays, with one inner array per list entry, so positions follow the
     * input order. A null entry, or one whose fields fail to serialise, becomes an empty inner
     * array rather than being dropped; for example, [a, null] gives [[{...}],[]]. The list itself
     * must not be null, because the for-each loop dereferences it, and toPoiMap checks this before
     * calling.
     */
    public final String passWayPoisToJson(List<RpcPoiBaseInfo> waypointList) {
        JSONArray netArray = new JSONArray();
        for (RpcPoiBaseInfo wayPoi : waypointList) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            if (wayPoi != null) {
                try {
                    jsonObject.put("poi_id", wayPoi.poi_id);
                    jsonObject.put("lat", wayPoi.lat);
                    jsonObject.put("lng", wayPoi.lng);
                    jsonObject.put("displayname", wayPoi.displayname);
                    // Uses the same coordinate-type default as poiToJson.
                    jsonObject.put("coordinate_type", TextUtils.isEmpty(wayPoi.coordinate_type) ? "gcj02" : wayPoi.coordinate_type);
                    jsonObject.put("address", wayPoi.address);
                    jsonObject.put("addressAll", wayPoi.addressAll);
                    jsonObject.put("req_search_id", wayPoi.searchId);
                    jsonObject.put("srctag", wayPoi.srctag);
                    jsonObject.put("city_id", wayPoi.city_id);
                    jsonObject.put("city_name", wayPoi.city_name);
                    jsonObject.put("from_business", wayPoi.fromBusiness);
                    jsonObject.put("poi_type", wayPoi.poiType);
                    jsonObject.put("address_type", wayPoi.addressType);
                    jsonArray.put(jsonObject);
                } catch (JSONException ignored) {
                }
            }
            netArray.put(jsonArray);
        }
        return netArray.toString();
    }

    /**
     * A key is added only for a non-null POI or a non-empty waypoint list, so absent parts are
     * left out of the map rather than sent empty.
     */
    public Map<String, Object> toPoiMap() {
        Map<String, Object> poiMap = new HashMap<>();
        if (startPoi != null) {
            poiMap.put("start_poi", poiToJson(startPoi));
        }
        if (passWayPoiList != null && !passWayPoiList.isEmpty()) {
            poiMap.put("passby_poi", passWayPoisToJson(passWayPoiList));
        }
        if (endPoi != null) {
            poiMap.put("end_poi", poiToJson(endPoi));
        }
        return poiMap;
    }

    /**
     * Starts from the common parameters returned by buildParams, and any key it already set under
     * one of these names is overwritten. Null strings such as requestScene or channel are still
     * put, as null values.
     */
    public Map<String, Object> buildParams4(Context context) {
        Map<String, Object> map = buildParams(context);
        map.put("from_tab", fromTab);
        map.put("tab", toTab);
        map.put("request_scene", requestScene);
        map.put("user_loc_accuracy", userLocAccuracy);
        map.put("user_loc_provider", userLocProvider);
        map.put("user_loc_timestamp", userLocTimestamp);
        map.put("channel", channel);
        return map;
    }

    @NonNull
    @Override
    public String toString() {
        // Logs only the tab, scene, location and channel values; the POIs are not included.
        String logStr = "{";
        logStr += "from_tab:" + fromTab;
        logStr += "_tab:" + toTab;
        logStr += "_request_scene:" + requestScene;
        logStr += "_user_loc_accuracy:" + userLocAccuracy;
        logStr += "_user_loc_provider:" + userLocProvider;
        logStr += "_user_loc_timestamp:" + userLocTimestamp;
        logStr += "_channel:" + channel;
        logStr += "}";
        return logStr;
    }
}
