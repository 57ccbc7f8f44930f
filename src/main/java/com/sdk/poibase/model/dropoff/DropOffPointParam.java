/*
 * Collects drop-off point request values on top of CommonParam and turns them into request maps.
 * toRequestParams starts from the inherited buildParams map and adds location accuracy, optional
 * network, source and tag values, a user id fallback, the channel and the current time.
 * getPoiInfoParams separately serializes the pre-chosen point and the initially clicked point into
 * JSON strings.
 */
package com.sdk.poibase.model.dropoff;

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

@SuppressWarnings("unused")
public class DropOffPointParam extends CommonParam {

    public int departureTime;

    public float userLocAccuracy; // 当前位置精度

    public String userLocProvider; // [optional] 定位源类型

    public String networkyType; // 当前网络状态

    public String passengerId; // user_id 为空时也作为 user_id 上传

    public long localTime;

    public String requestSourceType;

    public String channel;

    public String fromSrcTag;

    /**
     * 预选点信息
     */
    public RpcPoiBaseInfo preChoosePoiInfor;

    public RpcPoiBaseInfo dropOffInitialPoiInfor;

    /**
     * Writes a fixed set of base-info fields into a JSON object. A null poiInfo yields "{}", and a
     * JSONException yields the empty string. The search id goes out under "req_search_id".
     */
    @Nullable
    public final String poiInfoToJson(RpcPoiBaseInfo poiInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (poiInfo != null) {
                jsonObject.put("poi_id", poiInfo.poi_id);
                jsonObject.put("displayname", poiInfo.displayname);
                jsonObject.put("address", poiInfo.address);
                jsonObject.put("addressAll", poiInfo.addressAll);
                jsonObject.put("lat", poiInfo.lat);
                jsonObject.put("lng", poiInfo.lng);
                jsonObject.put("city_id", poiInfo.city_id);
                jsonObject.put("city_name", poiInfo.city_name);
                jsonObject.put("srctag", poiInfo.srctag);
                jsonObject.put("coordinate_type", poiInfo.coordinate_type);
                jsonObject.put("req_search_id ", poiInfo.searchId);
                jsonObject.put("walk_distance", poiInfo.walkDistance);
                jsonObject.put("walk_time", poiInfo.walkTime);
                jsonObject.put("confirm_pop_reason", poiInfo.confirmPopReason);
                jsonObject.put("confirm_pop", poiInfo.confirmPop);
                jsonObject.put("text_type", poiInfo.textType);
                jsonObject.put("req_search_id", poiInfo.searchId);
                jsonObject.put("count_down_time", poiInfo.countDownTime);
                jsonObject.put("special_poi_tag", poiInfo.specialPoiTag);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Both keys are always present, because a missing point still gives "{}" instead of dropping
     * the key.
     */
    public HashMap<String, Object> getPoiInfoParams() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pre_choose_dropoff_point", poiInfoToJson(preChoosePoiInfor));
        paramsMap.put("click_poi_info", poiInfoToJson(dropOffInitialPoiInfor));
        return paramsMap;
    }

    public Map<String, Object> toRequestParams(Context context) {

        // Keys put below overwrite any key of the same name that the inherited buildParams already
        // set.
        Map<String, Object> paramsMap = buildParams(context);

        paramsMap.put("api_version", "1.0.3");

        // Sent even when never assigned, in which case it is 0.
        paramsMap.put("user_loc_accuracy", userLocAccuracy);
        if (!TextUtils.isEmpty(userLocProvider)) {
            paramsMap.put("user_loc_provider", userLocProvider);
        }
        if (!TextUtils.isEmpty(networkyType)) {
            paramsMap.put("networky_type", networkyType);
        }
        if (!TextUtils.isEmpty(passengerId)) {
            paramsMap.put("passenger_id", passengerId);
        }

        // userId takes precedence, and passengerId fills user_id only when userId is empty. For
        // example, userId "" with passengerId "p1" sends both user_id and passenger_id as "p1".
        if (!TextUtils.isEmpty(userId)) {
            paramsMap.put("user_id", userId);
        } else if (!TextUtils.isEmpty(passengerId)) {
            paramsMap.put("user_id", passengerId);
        }

        // The channel value comes from SystemUtil, not from the channel field.
        String channelId = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            paramsMap.put("channel", channelId);
        }

        // Stamped with the clock at call time, not with the localTime field.
        paramsMap.put("local_time", System.currentTimeMillis());

        if (!TextUtils.isEmpty(requestSourceType)) {
            paramsMap.put("request_source_type", requestSourceType);
        }

        if (!TextUtils.isEmpty(fromSrcTag)) {
            paramsMap.put("from_srctag", fromSrcTag);
        }

        // The pre-chosen point's coordinates go out as select_lat and select_lng only when that
        // point is set.
        if (preChoosePoiInfor != null) {
            paramsMap.put("select_lat", preChoosePoiInfor.lat);
            paramsMap.put("select_lng", preChoosePoiInfor.lng);
        }

        return paramsMap;
    }
}
