/*
 * Sends the four no-password signing calls (sign, poll, query status, cancel) through a
 * SignService proxy that the constructor builds once. The constructor picks the roaming host and
 * falls back to DEFAULT_BASE_URL. sign, pollSignStatus and cancelSign copy selected entries from
 * the common base parameters into a new map, add fcityid from the stored trip city, then add the
 * channel and optional fields. querySignStatus instead sends the whole base map with city_id, lat
 * and lng removed. Results reach the caller only through the callback, which SignService marks for
 * the main thread.
 */
package com.didi.payment.paymethod.server;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class SignModel implements ISignModel {
    /**
     * Used only when RoamingUtil returns a null or empty host.
     */
    public static final String DEFAULT_BASE_URL = "https://pay.example";

    public static final String CHANNEL_ID = "channel_id";
    public static final String BIND_TYPE = "bind_type";
    public static final String ACTION_TYPE = "action_type";
    public static final String POLLING_TIMES = "polling_times";

    public static final String SIGN_SCENE = "sign_scene";
    public static final String SIGN_CHANNEL_APPID = "sign_channel_appid";
    public static final String RETURN_URL = "return_url";
    public static final String SIGN_SCENE_KEY = "sign_scene";

    public Context context;

    /**
     * Built once in the constructor, and used by all four calls; replacing it redirects every
     * request.
     */
    public SignService signService;

    public SignModel(Context context) {
        this.context = context;

        String baseUrl = RoamingUtil.getRoamingHost(context);
        // TextUtils.isEmpty treats null and "" alike, so both select the default host.
        baseUrl = TextUtils.isEmpty(baseUrl) ? DEFAULT_BASE_URL : baseUrl;

        RpcServiceFactory factory = new RpcServiceFactory(context);
        signService = factory.newRpcService(SignService.class, baseUrl);
    }

    @Override
    public void sign(int channelId, int bindType,String signChannelAppId, String returnUrl, String signScene, RpcService.Callback<SignResult> callback) {
        // Only token, suuid, sig and appversion are taken from the base map; any other entry it
        // holds is not sent, and a missing key is put in as a null value.
        Map<String, Object> baseParams = getCommonParams();
        Map<String, Object> params = new HashMap<>();
        // The city comes from the stored trip_city_id parameter, not from the base map.
        params.put("fcityid", PayBaseParamUtil.getStringParam(context,"trip_city_id"));
        params.put("token",baseParams.get("token"));
        params.put("suuid",baseParams.get("suuid"));
        params.put("sig",baseParams.get("sig"));
        params.put("appversion",baseParams.get("appversion"));
        params.put(BIND_TYPE, bindType);
        params.put(CHANNEL_ID, channelId);
        // Each optional string is added only when non-empty, so null and "" both leave the key out
        // instead of sending an empty value.
        if (!TextUtils.isEmpty(signScene)) {
            params.put(SIGN_SCENE, signScene);
        }
        if (!TextUtils.isEmpty(signChannelAppId)) {
            params.put(SIGN_CHANNEL_APPID, signChannelAppId);
        }
        if (!TextUtils.isEmpty(returnUrl)) {
            params.put(RETURN_URL, returnUrl);
        }
        // Returns at once; the server reply or failure arrives later through the callback.
        signService.sign(params, callback);
    }

    @Override
    public void pollSignStatus(int channelId, int pollingTimes, int actionType, String signScene, RpcService.Callback<SignStatus> callback) {
        Map<String, Object> baseParams = getCommonParams();
        Map<String, Object> params = new HashMap<>();
        // Unlike sign and cancelSign, suuid is not copied here.
        params.put("token",baseParams.get("token"));
        params.put("sig",baseParams.get("sig"));
        params.put("appversion",baseParams.get("appversion"));
        params.put("fcityid", PayBaseParamUtil.getStringParam(context,"trip_city_id"));
        params.put(CHANNEL_ID, channelId);
        // pollingTimes is always sent, zero included.
        params.put(POLLING_TIMES, pollingTimes);
        // Only a positive actionType is sent; 0 or a negative value leaves the key out.
        if (actionType > 0) {
            params.put(ACTION_TYPE, actionType);
        }
        if (!TextUtils.isEmpty(signScene)) {
            params.put(SIGN_SCENE, signScene);
        }
        signService.pollSignStatus(params, callback);
    }

    @Override
    public void querySignStatus(RpcService.Callback<SignStatus> callback) {
        // The map from getCommonParams is sent as a whole, so the three removals below act on it
        // before sending and the order between them does not matter.
        Map<String, Object> params = getCommonParams();
        removeCityId(params);
        removeLat(params);
        removeLng(params);
        signService.querySignStatus(params, callback);
    }

    @Override
    public void cancelSign(int channelId, int actionType, String signScene, RpcService.Callback<SignCancelResult> callback) {
        Map<String, Object> baseParams = getCommonParams();
        Map<String, Object> params = new HashMap<>();
        params.put("fcityid", PayBaseParamUtil.getStringParam(context,"trip_city_id"));
        params.put("token",baseParams.get("token"));
        params.put("suuid",baseParams.get("suuid"));
        params.put("sig",baseParams.get("sig"));
        params.put("appversion",baseParams.get("appversion"));
        params.put(CHANNEL_ID, channelId);
        // Same rule as in pollSignStatus: actionType is sent only when greater than 0.
        if (actionType > 0) {
            params.put(ACTION_TYPE, actionType);
        }
        if (!TextUtils.isEmpty(signScene)) {
            params.put(SIGN_SCENE, signScene);
        }
        signService.cancelSign(params, callback);
    }

    public final HashMap<String, Object> getCommonParams() {
        return PayBaseParamUtil.getBaseParams(context);
    }

    /**
     * A null or empty map is left unchanged, and the key is removed only when present; removeLat
     * and removeLng follow the same pattern.
     */
    public static void removeCityId(Map<String, Object> params){
        if (params != null && !params.isEmpty() && params.containsKey("city_id")) {
            params.remove("city_id");
        }
    }

    public static void removeLat(Map<String, Object> params){
        if (params != null && !params.isEmpty() && params.containsKey("lat")) {
            params.remove("lat");
        }
    }

    public static void removeLng(Map<String, Object> params){
        if (params != null && !params.isEmpty() && params.containsKey("lng")) {
            params.remove("lng");
        }
    }
}
