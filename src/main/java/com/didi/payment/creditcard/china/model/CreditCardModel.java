/*
 * Builds request parameter maps for card operations and sends each one through a CreditCardService
 * RPC proxy bound to a single host. Every request starts from buildBaseParams, which takes the
 * shared base parameters and strips the location keys. It then adds the channel id and
 * endpoint-specific fields, and passes the caller's callback to the service. Construction also
 * hands the context to DidipayRiskUtil. channelId is mutable and read at each request, while the
 * service and host are fixed once created.
 */
package com.didi.payment.creditcard.china.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.bean.MpgsSessionResp;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.QueryBindCardResp;
import com.didi.payment.creditcard.china.model.bean.SignCancelResult;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.china.unionpay.DidipayRiskUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信用卡相关接口
 */

public class CreditCardModel {

    public Context context;
    public int channelId;
    public CreditCardService service;

    /**
     * Uses the default host from Server.getBaseUrl and channel 150, the same defaults as
     * CreditCardImpl.
     */
    public CreditCardModel(Context context) {
        this(context, Server.getBaseUrl(context), 150);
    }

    /**
     * 构造方法
     *
     * @param context   App context
     * @param host      环境
     * @param channelId App的渠道号
     */
    public CreditCardModel(final Context context, String host, int channelId) {
        this.context = context;
        DidipayRiskUtil.setContext(context);
        // The proxy is bound to this host for the model's lifetime; switching hosts needs a new
        // model.
        service = new RpcServiceFactory(context).newRpcService(CreditCardService.class, host);
        this.channelId = channelId;
    }

    /**
     * Affects only requests made afterwards, since every method reads the field at call time.
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Removes lat, lng, city_id and suuid from the base map. Methods that need those keys put them
     * back with explicit values.
     */
    public final HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> baseParamMap = PayBaseParamUtil.getBaseParams(context);
        Server.removeLocationParams(baseParamMap);
        return baseParamMap;
    }

    /**
     * 获取公钥
     *
     * @param callback 回调
     */
    public void getPublicKey(RpcService.Callback<PublicKeyInfo> callback) {
        HashMap<String, Object> params = buildBaseParams();
        JSONObject paramObj = new JSONObject();
        try {
            paramObj.put(Server.CHANNEL_ID, channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call nests the channel id inside a JSON string under "param" instead of putting
        // channel_id at the top level.
        params.put(Server.PARAM, paramObj.toString());
        service.queryPublicKey(params, callback);
    }

    /**
     * 绑定信用卡接口，必要时输入短信
     *
     * @param bindType      类型
     * @param encryptInfo   卡信息
     * @param encryptRisk   风险信息 加密
     * @param encryptAesKey 加密aeskey字符串
     * @param msgCode       支持则输入短信字符串
     */
    public void bindCard(
            int bindType,
            String encryptInfo,
            String encryptRisk,
            String encryptAesKey,
            String mpgsSession,
            int cardOrg,
            int cardType,
            String actionId,
            String msgCode,
            String cvv,
            String localAesKey,
            RpcService.Callback<SignResult> callback
    ) {
        //绑卡接口

        HashMap<String, Object> params = buildBaseParams();

        params.put(Server.CHANNEL_ID, channelId);
        // bind_type is sent as a string while channel_id stays an integer.
        params.put(Server.BIND_TYPE, String.valueOf(bindType));
        params.put(Server.RISK_INFO, encryptRisk);
        params.put(Server.ENCRYPT_KEY, encryptAesKey); //公钥加密
        // city_id comes from the "city_id" value but fcityid from "trip_city_id", so the two can
        // differ.
        params.put(Server.CITY_ID, PayBaseParamUtil.getStringParam(context, "city_id"));
        params.put(Server.FCITYID, PayBaseParamUtil.getStringParam(context, "trip_city_id"));

        // Optional fields are added only when present. Card org or card type of zero or below is
        // omitted rather than sent as 0.
        if (!TextUtils.isEmpty(encryptInfo)) {
            params.put(Server.BANKCARD_INFO, encryptInfo); //银行卡信息
        }

        if (!TextUtils.isEmpty(mpgsSession)) {
            params.put(Server.SESSION_ID, mpgsSession);
        }

        if (!TextUtils.isEmpty(actionId)) {
            params.put(Server.ACTION_ID, actionId);
        }

        if (cardOrg > 0) {
            params.put(Server.CARD_ORG, cardOrg);
        }

        if (cardType > 0) {
            params.put(Server.CARD_TYPE, cardType);
        }

        params.put("token", PayBaseParamUtil.getStringParam(context, "token"));
        // Location values that buildBaseParams stripped are added back here, read from
        // PayBaseParamUtil.
        params.put(Server.LAT, PayBaseParamUtil.getStringParam(context, "lat"));
        params.put(Server.LNG, PayBaseParamUtil.getStringParam(context, "lng"));
        params.put(Server.SUUID, PayBaseParamUtil.getStringParam(context, "suuid"));

        // Without a local AES key, CVV and message code are not sent at all. With one, they travel
        // AES-encrypted together in encrypt_key_content.
        if (!TextUtils.isEmpty(localAesKey)) {
            JSONObject encryptContent = new JSONObject();
            String encryptContentValue = "";
            try {
                // JSONObject.put with a null value removes the key, so a null CVV or message code
                // is left out of the encrypted JSON.
                encryptContent.put(Server.CVV, cvv);
                encryptContent.put(Server.MSG_CODE, msgCode);
                encryptContentValue = LianLianEncryptUtils.encryptWithAesKey(encryptContent.toString(), localAesKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If building the JSON fails, encrypt_key_content is still sent, with the empty string
            // it started as.
            params.put("encrypt_key_content", encryptContentValue);
        }

        service.signWithhold(params, callback);
    }

    public void getMpgsSession(final RpcService.Callback<MpgsSessionResp> callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(Server.CHANNEL_ID, channelId);
        params.put(Server.FCITYID, PayBaseParamUtil.getStringParam(context, "trip_city_id"));
        // Both city keys use "trip_city_id" here, unlike bindCard and pollBindResultFull.
        params.put(Server.CITY_ID, PayBaseParamUtil.getStringParam(context, "trip_city_id"));
        service.createMpgsSession(params, callback);
    }

    /**
     * Delegates with a null session id and null token id, so neither key is sent.
     */
    public void pollBindResult(int totalCount, RpcService.Callback<PollResult> callback) {
        pollBindResultBySession(null, totalCount, callback);
    }

    public void pollBindResultBySession(String sessionId, int totalCount, RpcService.Callback<PollResult> callback) {
        pollBindResultFull(sessionId, totalCount, null, callback);
    }

    public void pollBindResultFull(
            String sessionId,
            int totalCount,
            String lianLianTokenId,
            RpcService.Callback<PollResult> callback
    ) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(Server.CHANNEL_ID, channelId);
        if (!TextUtils.isEmpty(sessionId)) {
            params.put(Server.SESSION_ID, sessionId);
        }
        if (!TextUtils.isEmpty(lianLianTokenId)) {
            params.put(Server.LIAN_LIAN_TOKEN_ID, lianLianTokenId);
        }
        // The polling count is sent as a string; it is passed to the server in the request rather
        // than used to repeat it locally.
        params.put(Server.POLLING_TIMES, String.valueOf(totalCount));
        params.put(Server.FCITYID, PayBaseParamUtil.getStringParam(context, "trip_city_id"));
        params.put(Server.CITY_ID, PayBaseParamUtil.getStringParam(context, "city_id"));
        params.put("token", PayBaseParamUtil.getStringParam(context, "token"));
        service.pollWithholdResult(params, callback);
    }

    public void queryBindCard(RpcService.Callback<QueryBindCardResp> callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put("token", PayBaseParamUtil.getStringParam(context, "token"));
        // This request uses the camelCase key cityId, filled with the trip city id.
        params.put("cityId", PayBaseParamUtil.getStringParam(context, "trip_city_id"));
        params.put("app_version", WsgSecInfo.getAppVersion(context));

        // Reads lang from a fresh base-parameter map; if that map has no lang key, none is sent.
        Map envMap = PayBaseParamUtil.getBaseParams(context);

        if (envMap.containsKey("lang")) {
            params.put("lang", envMap.get("lang"));
        }

        service.queryBindCards(params, callback);
    }

    public void getSignConfig(RpcService.Callback<SignConfig> callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(Server.CHANNEL_ID, channelId);
        params.put(Server.FCITYID, PayBaseParamUtil.getStringParam(context, "trip_city_id"));
        params.put(Server.CITY_ID, PayBaseParamUtil.getStringParam(context, "trip_city_id"));
        params.put(Server.APPVERSION, WsgSecInfo.getAppVersion(context));

        service.querySignConfig(params, callback);
    }

    /**
     * Uses its own channelId argument rather than the field. It builds a separate map from chosen
     * base values, so other base parameters are not sent.
     */
    public void cancelSign(int channelId, int cancelSignType, String signScene, final RpcService.Callback<SignCancelResult> callback) {
        HashMap<String, Object> params = buildBaseParams();
        HashMap<String, Object> packageParams = new HashMap<>();
        packageParams.put(Server.FCITYID, PayBaseParamUtil.getStringParam(context, "trip_city_id"));
        packageParams.put("token", params.get("token"));
        packageParams.put(Server.SUUID, params.get("suuid"));
        packageParams.put("sig", params.get("sig"));
        packageParams.put(Server.APPVERSION, params.get("appversion"));
        packageParams.put(Server.CHANNEL_ID, channelId);
        // action_type is sent only when positive, and sign_scene only when non-empty.
        if (cancelSignType > 0) {
            packageParams.put("action_type", cancelSignType);
        }
        if (!TextUtils.isEmpty(signScene)) {
            packageParams.put("sign_scene", signScene);
        }
        service.cancelWithhold(packageParams, callback);
    }
}
