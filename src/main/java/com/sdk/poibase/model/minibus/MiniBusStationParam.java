/*
 * Builds the query map of a minibus station request on top of the common parameters from
 * CommonParam.buildParams. requestScene decides which tokens go out: the stored station token for
 * the first request, or the start and end tokens wrapped as JSON for the search point request. The
 * POI, strategy, radius and show-flag fields are not written by buildRequestParams.
 */
package com.sdk.poibase.model.minibus;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniBusStationParam extends CommonParam {

    /**
     * Scene value for the first request; only with this scene is stationToken sent.
     */
    public static final String ALL_INFO = "all_info";
    /**
     * Scene value for the search point request; only with this scene are startToken and endToken
     * sent.
     */
    public static final String ALL_INFO_BY_SINGLE_TOKEN = "all_info_by_single_token";

    /**
     * 小巴起点缓存的token传给服务端
     */
    public String startToken;
    /**
     * 小巴终点缓存的token传给服务端
     */
    public String endToken;
    /**
     * 候车点缓存的token传给服务端
     */
    public String stationToken;

    /**
     * 请求场景：all_info - 发起有效候车点 mpoint的逆地址 ，拿底图与手机定位最近的 候车点 ，首次请求(非搜索点) all_info_by_single_token -
     * 发起搜索点请求，首次进来有搜索点，为了方便复用，start和end都传，传递单向的调用更方便服务端实现与不易弄错
     */
    public String                 requestScene;

    /**
     * Not read by buildRequestParams.
     */
    public boolean                isShowMinibusStation;

    /**
     * 起点poi
     */
    public RpcPoi   startPoi;
    /**
     * 终点poi
     */
    public RpcPoi   endPoi;
    /**
     * 点策略
     */
    public int      endPoiStrategy;
    /**
     * 小巴开放半径
     */
    public int      busRadius;

    /**
     * Wraps a token as a one-key JSON object, for example abc becomes
     * {"minibus_station_token":"abc"}. With a null token, org.json's put removes the key, so the
     * result is {}. A JSONException gives an empty string.
     */
    @Nullable
    public final String  toStationTokenJson(final String stationToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("minibus_station_token", stationToken);
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * request_scene is always put, even when null. With all_info, minibus_station_token is added
     * only if stationToken is non-empty. With all_info_by_single_token, start_poi and end_poi are
     * each a JSON string made by toStationTokenJson. Any other scene sends only the common
     * parameters plus request_scene.
     */
    public Map<String, Object> buildRequestParams(Context context) {
        Map<String, Object> params = buildParams(context);
        params.put("request_scene", requestScene);
        if (ALL_INFO.equals(requestScene) && !TextUtils.isEmpty(stationToken)) {
            params.put("minibus_station_token", stationToken);
        }
        if (ALL_INFO_BY_SINGLE_TOKEN.equals(requestScene)) {
            params.put("start_poi", toStationTokenJson(startToken));
            params.put("end_poi", toStationTokenJson(endToken));
        }
        return params;
    }
}
