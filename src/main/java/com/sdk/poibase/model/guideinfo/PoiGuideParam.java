/*
 * Collects the inputs of a guide request and turns them into two maps. getRequestParams builds the
 * main query map, and getArGuideParamMap wraps the arGuideParam string in a map of its own, so the
 * caller sends both. Because arGuideParam starts as an empty string, its key carries a non-null
 * value unless a caller sets it to null.
 */
package com.sdk.poibase.model.guideinfo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PoiGuideParam {

    public String productId;//必传
    public int arcoreSupported;//必传，和ar资源包的格式有关
    public String accKey;
    public int requestType;//必传 1:文字攻略 2：ar攻略
    public String requestFrom;//必传 来源
    public String serviceType;//非必传，orderType
    public String poiId;//必传，传上下车点的id
    public int cityId;
    public String token;
    public String userId;
    public String extra;//扩展字段

    /**
     * AR攻略的poi数据，或者文字攻略的poi的坐标信息（必传）,是个字符串，里面存了个数组，安卓需要处理下
     */
    public String arGuideParam = "";

    /**
     * Builds a new map on each call, with the single key ar_guide_param; this is the only method
     * that sends arGuideParam.
     */
    public HashMap<String,Object> getArGuideParamMap() {
        HashMap<String,Object> param = new HashMap<>();
        param.put("ar_guide_param", arGuideParam);
        return param;
    }

    /**
     * api_version and caller_id are fixed strings. The other fields are put even when null, and
     * the int fields send 0 when unset. token and user_id are left out when they are null or
     * empty, and extra is never written into this map.
     */
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0.3");
        params.put("caller_id", "map_default");
        params.put("product_id", productId);
        params.put("acc_key", accKey);
        params.put("request_type", requestType);
        params.put("poi_id", poiId);
        params.put("request_from", requestFrom);
        params.put("stype", serviceType);
        params.put("urbo", cityId);

        if (!TextUtils.isEmpty(token)){

            params.put("token", token);
        }

        if(!TextUtils.isEmpty(userId)){
            params.put("user_id", userId);
        }

        params.put("arcore_is_supported", arcoreSupported);
        return params;
    }

    /**
     * Leaves out token, userId and extra.
     */
    @Override
    public String toString() {
        return "PoiGuideParam{" +
                "productId='" + productId + '\'' +
                ", isArcoreSupported=" + arcoreSupported +
                ", accKey='" + accKey + '\'' +
                ", requestType=" + requestType +
                ", requestFrom='" + requestFrom + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", poiId='" + poiId + '\'' +
                ", cityId=" + cityId +
                ", arGuideParam='" + arGuideParam + '\'' +
                '}';
    }
}
