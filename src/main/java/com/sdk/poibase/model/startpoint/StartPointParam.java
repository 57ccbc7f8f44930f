/*
 * Request parameters for a start-point lookup, built on CommonParam. getExtraParams starts from
 * the map buildParams(context) returns and adds location accuracy, optional client and user
 * fields, the request trigger, car type, page and a confirmed flag. buildPreParams separately
 * packs the product category with the chosen start and destination points, each turned into a JSON
 * string by toJsonString.
 */
package com.sdk.poibase.model.startpoint;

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

public class StartPointParam extends CommonParam {

    public float userLocAccuracy; //用户定位精度

    public String userLocProvider;//用户定位来源

    public String networkyType;//网络类型

    public String passengerId; //乘客ID

    /**
     * Meant to hold one of the Page constants; lint checks this at compile time only.
     */
    @Page.CurrentPage
    public String currentPage;

    @RequestSourceType.Operation
    public String requestSourceType;

    public String wifiInfor; //wifi信息

    public String productCategory; //产品品类

    /**
     * 选中的poi
     */
    public RpcPoiBaseInfo startPoint;

    public RpcPoiBaseInfo destPoint;

    public String carType;

    public boolean confirmed;

    @Nullable
    private String toJsonString(RpcPoiBaseInfo baseInfo){
        JSONObject object = new JSONObject();
        try {
            if(baseInfo==null){
                return object.toString();
            }
            object.put("poi_id",baseInfo.poi_id);
            object.put("displayname",baseInfo.displayname);
            object.put("address",baseInfo.address);
            object.put("addressAll",baseInfo.addressAll);
            object.put("lat",baseInfo.lat);
            object.put("lng",baseInfo.lng);
            object.put("city_id",baseInfo.city_id);
            object.put("city_name",baseInfo.city_name);
            object.put("srctag",baseInfo.srctag);
            object.put("coordinate_type",baseInfo.coordinate_type);
            object.put("req_search_id",baseInfo.searchId);
            object.put("walk_distance",baseInfo.walkDistance);
            object.put("walk_time",baseInfo.walkTime);
            object.put("confirm_pop_reason",baseInfo.confirmPopReason);
            object.put("confirm_pop",baseInfo.confirmPop);
            object.put("text_type",baseInfo.textType);
            object.put("count_down_time",baseInfo.countDownTime);

            return object.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Three pre_ keys. The category is stored even when null, while each point is always a string,
     * "{}" when that point is unset.
     */
    public HashMap<String,Object> buildPreParams(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("pre_product_category",productCategory);
        map.put("pre_choose_start_point",toJsonString(startPoint));
        map.put("pre_choose_destination_point",toJsonString(destPoint));
        return map;
    }

    public Map<String, Object> getExtraParams(Context context) {
        // Starts from the inherited map; a key already present in it is overwritten by the puts
        // below.
        Map<String, Object> map = buildParams(context);
        // Always sent, so an unset accuracy goes out as 0.0; the string fields below are sent only
        // when non-empty.
        map.put("user_loc_accuracy", userLocAccuracy);
        if (!TextUtils.isEmpty(userLocProvider)) {
            map.put("user_loc_provider", userLocProvider);
        }

        if (!TextUtils.isEmpty(networkyType)) {
            map.put("networky_type", networkyType);
        }
        if (!TextUtils.isEmpty(passengerId)) {
            map.put("passenger_id", passengerId);
        }
        // user_id prefers the inherited userId and falls back to passengerId. With userId empty
        // and passengerId "p1", both passenger_id and user_id carry "p1"; with both empty, no
        // user_id is added.
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        } else if (!TextUtils.isEmpty(passengerId)) {
            map.put("user_id", passengerId);
        }

        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }

        // Device clock in epoch milliseconds at the moment the map is built, so each call gives a
        // fresh value.
        map.put("local_time", System.currentTimeMillis());

        if (!TextUtils.isEmpty(requestSourceType)) {
            map.put("request_source_type", requestSourceType);
        }
        if (!TextUtils.isEmpty(carType)) {
            map.put("car_type", carType);
        }
        if (!TextUtils.isEmpty(currentPage)) {
            map.put("current_page", currentPage);
        }
        // Boolean sent as an integer: 1 when confirmed, else 0.
        map.put("is_start_point_confirmed", confirmed ? 1 : 0);

        return map;
    }

}
