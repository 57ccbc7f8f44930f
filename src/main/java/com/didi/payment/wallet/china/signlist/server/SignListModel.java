/*
 * Implements the sign-list model by turning each call's arguments into a parameter map and passing
 * it to a SignListService proxy. The constructor builds that proxy once, for the roaming host.
 * Three operations start from the shared parameters from getBaseParams and add their own keys.
 * querySignStatus instead builds a new map that reuses only the base token and adds device,
 * language and city values. Results arrive later through the caller's callback.
 */
package com.didi.payment.wallet.china.signlist.server;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class SignListModel implements ISignListModel {

    /**
     * Used for every per-request parameter lookup; the constructor also uses it to build the RPC
     * service.
     */
    public Context context;
    public SignListService service;
    public static final String KEY_FCITY_ID = "fcityid";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_SIGN_SCENE = "sign_scene";
    public static final String KEY_CARD_CATEGORY = "cardCategory";
    public static final String KEY_CLOSE = "close";
    public static final String KEY_AUTH = "auth";
    public static final String KEY_CHECK_INSURANCE = "checkInsurance";
    public static final String DEFAULT_HOST = "https://payment.example";

    public SignListModel(Context context) {
        this.context = context;
        // A null or empty roaming host falls back to DEFAULT_HOST, so the service always gets a
        // base URL.
        String roamingHost = RoamingUtil.getRoamingHost(context);
        if (TextUtils.isEmpty(roamingHost)) {
            roamingHost = DEFAULT_HOST;
        }
        this.service = (new RpcServiceFactory(context)).newRpcService(SignListService.class, roamingHost);
    }

    @Override
    public void querySignStatus(boolean forceRefresh, RpcService.Callback<SignStatus> mCallback) {
        HashMap<String, Object> map = getBaseParams();
        // Only the token is copied from the base parameters; no other base key is sent on this
        // request.
        HashMap<String, Object> buendaParams = new HashMap<>();
        buendaParams.put("appversion", WsgSecInfo.appVersion(context));
        buendaParams.put("token", map.get("token"));
        buendaParams.put("lang", WsgSecInfo.language(context));
        buendaParams.put("suuid", WsgSecInfo.suuid(context));
        // The city id is sent under KEY_FCITY_ID but is read from the trip_city_id parameter.
        buendaParams.put(KEY_FCITY_ID, PayBaseParamUtil.getIntParam(context, "trip_city_id"));
        buendaParams.put("country", PayBaseParamUtil.getStringParam(context, "country"));
        buendaParams.put("trip_country", PayBaseParamUtil.getStringParam(context, "trip_country"));
        service.getWithholdSignInfo(buendaParams, mCallback);
    }

    @Override
    public void querySignInfo(int channelId, String signScene, RpcService.Callback<SignInfo> mCallback) {
        HashMap<String, Object> map = getBaseParams();
        map.put(KEY_CHANNEL_ID, channelId);
        // When signScene is null or empty, the scene key is left out entirely rather than sent
        // blank.
        if (!TextUtils.isEmpty(signScene)) map.put(KEY_SIGN_SCENE, signScene);
        service.setDefaultChannel(map, mCallback);
    }

    @Override
    public void setAutoPay(String cardCategory, boolean turnon, RpcService.Callback<BaseResponse> mCallback) {
        HashMap<String, Object> map = getBaseParams();
        map.put(KEY_CARD_CATEGORY, cardCategory);
        // The server flag is the inverse of turnon: true sends close "0" and false sends close
        // "1".
        map.put(KEY_CLOSE, turnon ? "0" : "1");
        service.setAutoPay(map, mCallback);
    }

    @Override
    public void queryFamilySignStatus(String auth, boolean forceRefresh, RpcService.Callback<FamilySignStatus> callback) {
        HashMap<String, Object> map = getBaseParams();
        // forceRefresh is sent as checkInsurance, with true as 1 and false as 0.
        int check = forceRefresh ? 1 : 0;
        map.put(KEY_CHECK_INSURANCE, check);
        // bind_type is always sent as the fixed value 21.
        map.put("bind_type", 21);
        if (!TextUtils.isEmpty(auth)) map.put(KEY_AUTH, auth);
        service.getChannelList(map,callback);
    }

    /**
     * 网络请求公共参数
     */
    public final HashMap<String, Object> getBaseParams() {
        // Callers add their request-specific keys to the returned map before handing it to the
        // service.
        return PayBaseParamUtil.getBaseParams(context);
    }
}
