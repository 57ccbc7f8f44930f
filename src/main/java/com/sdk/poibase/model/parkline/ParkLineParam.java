/*
 * Builds the inputs of a park line request on top of CommonParam. buildPointParams turns the start
 * point, and for end requests the end point as well, into JSON strings. buildRequestParams adds
 * the device, user, order and channel fields to the common parameters. Optional string fields are
 * sent only when non-empty, while draw_type and user_loc_accuracy always go out.
 */
package com.sdk.poibase.model.parkline;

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

public class ParkLineParam extends CommonParam {

    /**
     * Compared with parkLineRequestType ignoring case, to decide whether an end point is sent.
     */
    public static final String POINT_START = "start";
    public static final String POINT_END = "end";
    /**
     * Values for draw_type; 1 selects the alternate polygon points.
     */
    public static final int DRAW_TYPE_DEFAULT = 0;
    public static final int DRAW_TYPE_ALTERNATE = 1;

    /**
     * Start point, always serialized by buildPointParams as start_point.
     */
    public RpcPoiBaseInfo address;
    /**
     * Serialized only when parkLineRequestType is end.
     */
    public RpcPoiBaseInfo endAddress;
    /**
     * 非必传，1：表示渲染备用的多边形点，例如求助页大图展示时。
     */
    public int draw_type = DRAW_TYPE_DEFAULT;
    /**
     * Sent as networky_type only when non-empty.
     */
    public String networkyType;
    public String orderId;
    /**
     * buildRequestParams reads the channel from SystemUtil.getChannelId() into a local variable
     * and does not read this field.
     */
    public String channel;
    /**
     * Always sent; it is 0 when never set.
     */
    public float userLocAccuracy;
    public String userLocProvider;
    /**
     * 乘客手机时间
     */
    public long localTime;
    /**
     * Sent as passenger_id when non-empty, and also used as user_id when userId is empty.
     */
    public String passengerId;
    public String parkLineRequestType;
    /**
    获取正式停车区域时，弹出点剩余时间（单位s）
     */
    public int departureTime;
    @Nullable
    private String toPoiJson(RpcPoiBaseInfo poi) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (poi != null) {
                jsonObject.put("poi_id", poi.poi_id);
                jsonObject.put("lat", poi.lat);
                jsonObject.put("lng", poi.lng);
                jsonObject.put("city_id", poi.city_id);
                jsonObject.put("srctag", poi.srctag);
                jsonObject.put("coordinate_type", poi.coordinate_type);
                jsonObject.put("search_id", poi.searchId);
                jsonObject.put("req_search_id ", poi.searchId);
                jsonObject.put("walk_distance", poi.walkDistance);
                jsonObject.put("walk_time", poi.walkTime);
                jsonObject.put("confirm_pop_reason", poi.confirmPopReason);
                jsonObject.put("confirm_pop", poi.confirmPop);
                jsonObject.put("text_type", poi.textType);
                jsonObject.put("count_down_time", poi.countDownTime);
                //特殊点标签
                jsonObject.put("special_poi_tag", poi.specialPoiTag);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }
    /**
     * 起点（及终点请求时的终点）以json字符串形式放入参数
     */
    public HashMap<String, Object> buildPointParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start_point", toPoiJson(address));
        if (POINT_END.equalsIgnoreCase(parkLineRequestType)) {
            params.put("end_point", toPoiJson(endAddress));
        }
        return params;
    }

    /**
     * Starts from CommonParam.buildParams(context) and adds fields to that map. For user_id,
     * userId wins, and passengerId is used when userId is empty. For example, with an empty userId
     * and passengerId p, both user_id and passenger_id are p.
     */
    public Map<String, Object> buildRequestParams(Context context) {
        Map<String, Object> params = buildParams(context);
        // Fixed version string sent with every request.
        params.put("api_version", "1.0.3");
        params.put("user_loc_accuracy", userLocAccuracy);
        if (!TextUtils.isEmpty(userLocProvider)) {
            params.put("user_loc_provider", userLocProvider);
        }
        if (!TextUtils.isEmpty(networkyType)) {
            params.put("networky_type", networkyType);
        }
        if (!TextUtils.isEmpty(passengerId)) {
            params.put("passenger_id", passengerId);
        }
        params.put("draw_type", draw_type);
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        } else if (!TextUtils.isEmpty(passengerId)) {
            params.put("user_id", passengerId);
        }
        // The channel comes from SystemUtil at build time, not from the channel field, and is
        // omitted when empty.
        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel); //获取渠道号信息
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("order_id", orderId);
        }
        if (!TextUtils.isEmpty(parkLineRequestType)) {
            params.put("request_type", parkLineRequestType);
        }
        // Device clock in milliseconds since the epoch, read when the map is built.
        params.put("local_time", System.currentTimeMillis()); //乘客手机时间
        return params;
    }
}
