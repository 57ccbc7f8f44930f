/*
 * Holds the inputs of a POI lookup around a selected point and turns them into request parameter
 * maps. Callers set the public fields and then call toRequestParams, which copies them into a
 * fresh HashMap of snake_case keys. Along the way it fills defaults for the access key, map type
 * and caller id, and leaves out most optional keys when their strings are empty. toPoiInfoMap
 * builds a separate map that carries only a poi_info string.
 */
package com.sdk.poibase.model.poi;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SidConverter;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.FenceUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.io.Serializable;
import java.util.HashMap;

public class PoiInfoParam implements Serializable {
	/**
	 * Encodes the boolean flags as 1 or 0, since is_first_launch and is_fence are sent as
	 * integers.
	 */
	public static int boolToInt(boolean is) {
		if (is)
			return 1;
		return 0;
	}

    /**
     * 产品线的id
     */
    public int productid;

    /**
     * 调用方可以置null,接口会根据productid参数值自行获取key
     */
    public String acckey;

    /**
     * 是否是乘客端
     */
    public boolean isPassenger = true;

    /**
     * 地图sdk类型，为空时使用dmap
     */
    public String mapSdkType;

    /**
     * 地图坐标系
     */
    public String coordinateType;

    /**
     * 反查点的经度
     */
    public double reverseLng;

    /**
     * 反查点的纬度
     */
    public double reverseLat;

    /**
     * 用户位置的经度
     */
    public double userLng;

    /**
     * 用户位置的纬度
     */
    public double userLat;

    /**
     * 用户位置的时间戳
     */
    public long userLocalTimestamp;

    /**
     * 用户位置的精度
     */
    public float accuracy;

    /**
     * 提供位置的提供者
     */
    public String provider;
    
    /**
     * 手机号码
     */
    public String phoneNum;
    
    /**
     * 乘客id，userId为空时也作为user_id传递
     */
    public String passengerId;

    /**
     * 用户id
     */
    public String userId;
    
    /**
     * 是否是冷启动进入的时候查询的
     */
    public boolean isFirstLaunch;

    /**
     * 是否是请求过滤推荐点
     */
    public boolean isFilterRecom;

    /**
     * 是否在围栏内
     */
    public boolean isFence;
    
    /**
     * wifi信息
     */
    public String wifiInfor;
    
    /**
     * 请求策略
     */
    public int strategy = 0;
    
    /**
     * 地图级别
     */
    public String maplevel;
    
    /**
     * session的token
     */
    public String token;
    
    /**
     * 对应请求参数filter_rec
     */
    public int filterRec;
    
    /**
     * 出发时间
     */
    public long departureTime;

    /**
     * 调用方类型
     */
    public String requsterType;

    /**
     * 用于标记特定场景的接口调用
     */
    public String requestSrcType;
    
    /**
     * 语言环境
     */
    public String lang;

    /**
     * 扩展参数
     */
    public String extendParams;

    /**
     * 调用方id，为空时使用map_default
     */
    public String callerId;

    /**
     * 乘客类型
     */
    public String passengerType;

    /**
     * Does not read any field; a null or empty poiInfoStr gives an empty map rather than a
     * poi_info key with no value.
     */
    public HashMap<String, Object> toPoiInfoMap(String poiInfoStr) {
        HashMap<String, Object> poiInfoMap = new HashMap<String, Object>();

        if (!TextUtils.isEmpty(poiInfoStr)) {
            poiInfoMap.put("poi_info", poiInfoStr);
        }

        return poiInfoMap;
    }


    /**
     * Each call returns a new map. Keys such as api_version, product_id, acc_key, platform,
     * map_type, select_lng, select_lat, lang, is_first_launch, filter_rec, is_fence,
     * departure_time and caller_id are always present, while the other keys appear only when their
     * inputs are set.
     */
    public HashMap<String, Object> toRequestParams(Context context){
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("api_version", "1.0.3");
        paramsMap.put("product_id", productid);
        // When acckey is null or empty, the key comes from SidConverter.bizIdToAcckey applied to
        // productid.
        paramsMap.put("acc_key", TextUtils.isEmpty(acckey) ? SidConverter.bizIdToAcckey(productid) : acckey);
        // With a null context, app_version and app_id are left out instead of failing.
        if(context != null) {
            paramsMap.put("app_version", WsgSecInfo.getAppVersion(context.getApplicationContext()));
            paramsMap.put("app_id", WsgSecInfo.getAppId(context.getApplicationContext()));
        }
        if(!TextUtils.isEmpty(passengerType)){
            paramsMap.put("passenger_type", passengerType);
        }
        paramsMap.put("platform", "2");

        if (!TextUtils.isEmpty(mapSdkType)) {
            paramsMap.put("map_type", mapSdkType);
        } else {
           paramsMap.put("map_type", "dmap");
        }

        if (!TextUtils.isEmpty(coordinateType)) {
            // The key is sent only when coordinateType is non-empty, and FenceUtil.isInFence on
            // the user position can replace it with wgs84.
            paramsMap.put("coordinate_type", FenceUtil.isInFence(userLng, userLat) ? "wgs84" : coordinateType);
        }

        if(!TextUtils.isEmpty(requsterType)){
            paramsMap.put("requester_type", requsterType);
        }

        paramsMap.put("select_lng", reverseLng);
        paramsMap.put("select_lat", reverseLat);

        if(!TextUtils.isEmpty(token)) {
            paramsMap.put("token", token);
        }

        if(!TextUtils.isEmpty(userId)){
            paramsMap.put("user_id", userId);
        } else if(!TextUtils.isEmpty(passengerId)) {
            paramsMap.put("user_id", passengerId);
        }

        // Added without a check, so a null lang gives a lang key mapped to null.
        paramsMap.put("lang", lang);

        // The user location block is sent when a provider is given or accuracy is not exactly
        // zero. For example, provider null with accuracy 12.5 includes it, but provider null with
        // accuracy 0 drops userLng and userLat even if they are set. Float.compare also treats
        // -0.0 and NaN as non-zero.
        if(!TextUtils.isEmpty(provider) || Float.compare(accuracy, 0f) != 0) {
            paramsMap.put("user_loc_lng", userLng);
            paramsMap.put("user_loc_lat", userLat);
            paramsMap.put("user_loc_accuracy", accuracy);
            paramsMap.put("user_loc_provider", provider);
            // A timestamp of zero or below is left out; otherwise
            // PoiBaseLibCommonUtil.formatTimestamp formats it.
            if(userLocalTimestamp > 0){
                paramsMap.put("user_loc_timestamp", PoiBaseLibCommonUtil.formatTimestamp(userLocalTimestamp));
            }
        }

        paramsMap.put("is_first_launch", boolToInt(isFirstLaunch));

        paramsMap.put("filter_rec", filterRec);
        paramsMap.put("is_fence", boolToInt(isFence));
        // This is separate from the user_id fallback above, so with userId empty passengerId is
        // sent under both user_id and passenger_id.
        if(!TextUtils.isEmpty(passengerId)){
            paramsMap.put("passenger_id", passengerId);
        }
        // Always sent, so an unset departure time goes out as 0.
        paramsMap.put("departure_time", departureTime);
        if(!TextUtils.isEmpty(requestSrcType)) {
            paramsMap.put("request_source_type", requestSrcType);
        }
        if(!TextUtils.isEmpty(callerId)){
            paramsMap.put("caller_id", callerId);
        }else{
            paramsMap.put("caller_id", "map_default");
        }

        if(!TextUtils.isEmpty(extendParams)){
            paramsMap.put("extend_params", extendParams);
        }

        return paramsMap;
    }

    @Override
    public String toString() {
        return "PoiInfoParam{" +
                "productid=" + productid +
                ", acckey='" + acckey + '\'' +
                ", isPassenger=" + isPassenger +
                ", mapSdkType='" + mapSdkType + '\'' +
                ", coordinateType='" + coordinateType + '\'' +
                ", reverseLng=" + reverseLng +
                ", reverseLat=" + reverseLat +
                ", userLng=" + userLng +
                ", userLat=" + userLat +
                ", userLocalTimestamp=" + userLocalTimestamp +
                ", accuracy=" + accuracy +
                ", provider='" + provider + '\'' +
                ", passengerId='" + passengerId + '\'' +
                ", isFirstLaunch=" + isFirstLaunch +
                ", isFilterRecom=" + isFilterRecom +
                ", isFence=" + isFence +
                ", strategy=" + strategy +
                ", maplevel='" + maplevel + '\'' +
                ", token='" + token + '\'' +
                ", filterRec=" + filterRec +
                ", departureTime=" + departureTime +
                ", lang='" + lang + '\'' +
                ", requsterType='" + requsterType + '\'' +
                ", requestSrcType='" + requestSrcType + '\'' +
                '}';
    }
}
