/*
 * Builds the request for a POI detail lookup. fromSelectParam copies the caller, key, locale and
 * user fields from a selection parameter. toPoiInfoMap encodes poiInfo as the poi_info JSON
 * string. buildParams5 adds a fixed API version and scene to the common parameters.
 */
package com.sdk.poibase.poidetail;

import android.content.Context;

import com.sdk.poibase.CommonParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiDetailParam extends CommonParam {
    public RpcPoi poiInfo;
    public String requestScene;

    /**
     * A null input returns a default-constructed param rather than null. Thirteen common fields
     * are copied, and poiInfo and requestScene are left for the caller to set.
     */
    public static PoiDetailParam fromSelectParam(PoiSelectParam poiSelectParam) {
        PoiDetailParam poiDetailParam = new PoiDetailParam();
        if (poiSelectParam == null) {
            return poiDetailParam;
        }
        poiDetailParam.callerId = poiSelectParam.callerId;
        poiDetailParam.productid = poiSelectParam.productid;
        poiDetailParam.accKey = poiSelectParam.accKey;
        poiDetailParam.mapType = poiSelectParam.mapType;
        poiDetailParam.coordinateType = poiSelectParam.coordinateType;
        poiDetailParam.requesterType = poiSelectParam.requesterType;
        poiDetailParam.phoneNum = poiSelectParam.phoneNum;
        poiDetailParam.token = poiSelectParam.token;
        poiDetailParam.passengerType = poiSelectParam.passengerType;
        poiDetailParam.lang = poiSelectParam.lang;
        poiDetailParam.userId = poiSelectParam.userId;
        poiDetailParam.accessKeyId = poiSelectParam.accessKeyId;
        poiDetailParam.isGlobalRequest = poiSelectParam.isGlobalRequest;
        return poiDetailParam;
    }

    // poi_info 参数：poi_id、lat、lng 组成的 JSON
    private String poiInfoToJson(RpcPoi recRegionInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Only poi_id, lat and lng are sent. With no base_info the result is "{}", and a
            // JSONException yields "".
            RpcPoiBaseInfo baseInfo = recRegionInfo.base_info;
            if (baseInfo != null) {
                jsonObject.put("poi_id", baseInfo.poi_id);
                jsonObject.put("lat", recRegionInfo.base_info.lat);
                jsonObject.put("lng", recRegionInfo.base_info.lng);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public HashMap<String, Object> toPoiInfoMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("poi_info", poiInfoToJson(poiInfo));
        return hashMap;
    }

    /**
     * request_scene is fixed to "rec_local_point" here and the requestScene field is not read.
     * Both put calls override any key of the same name from buildParams.
     */
    public Map<String, Object> buildParams5(Context context) {
        Map<String, Object> map = buildParams(context);
        map.put("api_version", "1.0.3");
        map.put("request_scene", "rec_local_point");
        return map;
    }
}
