/*
 * Starts a password-free payment sign-up in one of two ways and reports the outcome to a
 * ResultCallback. sign stores its activity, params and callback on the instance, builds a
 * SignParam from the string params and hands it to ISignApi; showSignResult later reads those
 * fields to pick the callback result and the toast. requestWithholdSign instead posts fields built
 * by buildSignParams to the /passenger/withholdSign path, and sends the response or HttpError
 * through dispatchResult to handleHttpResult, which builds the result map inside a Runnable given
 * to ThreadUtil.post. Because sign keeps its arguments in fields, a second sign call on the same
 * instance replaces the callback that a pending result will reach.
 */
package com.didi.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.api.impl.ResultCallback;
import com.didi.api.impl.SignChannelInter;
import com.didi.drouter.annotation.Service;
import com.didi.hummer.HummerSDK;
import com.didi.pay.orderinfo.BasicPayInfo;
import com.didi.payment.base.domain.UPBaseUrlFactory;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.hummer.net.UPNetwork;
import com.didi.payment.hummer.toast.UPToast;
import com.didi.payment.hummer.utils.GsonUtil;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.payment.paymethod.open.DidiSignFactory;
import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.raven.RavenSdk;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Service(function = SignChannelInter.class)
public class SignChannelUtil implements SignChannelInter {
    /**
     * Set by sign and read by showSignResult; the toast uses this activity and the outcome goes to
     * resultCallback.
     */
    public Activity activity;
    public Map<String, String> params;
    public ResultCallback resultCallback;
    public HashMap<String, Object> extraParams = new HashMap<>();
    /**
     * Toast texts for success, failure and cancel; the embedded newline splits each toast into two
     * lines.
     */
    public static final String successTip = "您已成功开通\n免密支付";
    public static final String failTip = "免密支付\n开通失败";
    public static final String cancelTip = "您已取消开通\n免密支付";

    @Override // com.didi.api.impl.SignChannelInter
    public void sign(Activity activity, Map<String, String> params, ResultCallback resultCallback) {
        this.activity = activity;
        this.resultCallback = resultCallback;
        this.params = params;
        ISignApi signApi = DidiSignFactory.createSignApi();
        SignParam signParam = new SignParam();
        // Integer.parseInt throws NumberFormatException when "bindtype" or "channel_id" is missing
        // or not numeric, so both keys must hold integers before the sign API is reached.
        signParam.bindType = Integer.parseInt(params.get("bindtype"));
        signParam.channelId = Integer.parseInt(params.get("channel_id"));
        signParam.signScene = params.get("sign_scene");
        signParam.appId = params.get("appid");
        // The onSuccess override is empty, so every outcome that reaches resultCallback from this
        // path arrives through onFailure's code.
        signApi.sign(activity, signParam, new SignCallback() {
            @Override // com.didi.payment.paymethod.open.callback.SignCallback
            public void onSuccess() {
            }

            @Override // com.didi.payment.paymethod.open.callback.Callback
            public void onFailure(int code, String sid, String url) {
                // The sid argument becomes the "msg" entry of the result map.
                SignChannelUtil.this.showSignResult(code, sid, url);
            }
        });
    }

    /**
     * Builds {code, msg} and chooses the callback flag and tip from the code; for example code -3
     * calls onResult(false, {code: -3, msg}) and shows the failure tip. The url argument is not
     * read.
     */
    public final void showSignResult(int code, String msg, String url) {
        HashMap resultMap = new HashMap();
        resultMap.put("code", Integer.valueOf(code));
        resultMap.put("msg", msg);
        String tip;
        // -1 means the user cancelled, lower codes are failures, 0 and 1 are successes
        switch (code) {
            case -9:
            case -8:
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
            case -2:
                this.resultCallback.onResult(false, resultMap);
                tip = failTip;
                break;
            case -1:
                this.resultCallback.onResult(false, resultMap);
                tip = cancelTip;
                break;
            case 0:
            case 1:
                this.resultCallback.onResult(true, resultMap);
                tip = successTip;
                break;
            // Codes outside -9..1, such as 2 or -10, call no callback but still select the success
            // tip.
            default:
                tip = successTip;
                break;
        }
        // Runs after the callback for every code, including the default branch.
        UPToast.showToast(this.activity, tip);
    }

    /**
     * Posts the withhold-sign request built from map and reports the parsed result to
     * resultCallback.
     */
    public void requestWithholdSign(Context context, Map<String, String> map, ResultCallback resultCallback) {
        UPRavenUtil.initConfig(HummerSDK.b);
        // Taken before the request is built so trackRequest can log the full request duration.
        final long startTime = System.currentTimeMillis();
        HashMap requestMap = new HashMap();
        Map<String, String> reqParams = buildSignParams(context, map);
        requestMap.put("baseURL", UPBaseUrlFactory.create(1).getWalletUrl());
        requestMap.put("path", "/passenger/withholdSign");
        requestMap.put("headers", new HashMap());
        requestMap.put("body", reqParams);
        final HttpRequest request = UPNetwork.convertToHttpRequest(requestMap);
        // On an invalid request only a network_error event is logged and resultCallback is never
        // called.
        if (request == null) {
            HashMap errorMap = new HashMap();
            errorMap.put("msg", "invoke get failed, request not valid");
            UPRavenUtil.trackEvent5("network_error", errorMap);
            return;
        }
        final String url = request.baseURL + request.path;
        PayHttpManager.getInstance().post2(url, request.headers, request.body, new HttpCallback() {
            @Override // com.didi.payment.base.net.HttpCallback
            public void onSuccess(Object response) {
                SignChannelUtil.dispatchResult(resultCallback, response);
                // The callback is dispatched before the request is tracked, passing the start time
                // and the current time.
                RavenSdk.getInstance().trackRequest("1190", request.path, "", request.body, response, startTime, System.currentTimeMillis(), 0);
            }

            @Override // com.didi.payment.base.net.HttpCallback
            public void onFailure(HttpError httpError) {
                SignChannelUtil.dispatchResult(resultCallback, httpError);
                UPRavenUtil.trackError2("onFailure", UPNetwork.getErrMsg(httpError, url));
            }
        });
    }

    public static void dispatchResult(ResultCallback resultCallback, final Object result) {
        handleHttpResult(resultCallback, result);
    }

    /**
     * Turns a response or error into a result map and delivers it through ThreadUtil.post.
     */
    public static void handleHttpResult(final ResultCallback resultCallback, final Object result) {
        // With a null callback or result, only a network_error event is logged and nothing is
        // delivered.
        if (resultCallback == null || result == null) {
            HashMap errorMap = new HashMap();
            errorMap.put("msg", "handleHttpResult failed, callback or object not valid");
            UPRavenUtil.trackEvent5("network_error", errorMap);
            return;
        }
        ThreadUtil.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                HashMap resultMap = new HashMap();
                // Only a JSONObject counts as success: it is re-parsed through its string form
                // into BasicPayInfo, and payStatus, downgrade and blockType are returned with
                // true. Any other object, such as an HttpError, is serialized under "err" and
                // returned with false.
                if (result instanceof JSONObject) {
                    BasicPayInfo basicPayInfo = (BasicPayInfo) GsonUtil.fromJson(result.toString(), new TypeToken<BasicPayInfo>() {
                    }.getType());
                    resultMap.put("payStatus", basicPayInfo.payStatus);
                    resultMap.put("downgrade", basicPayInfo.downgrade);
                    resultMap.put("blockType", basicPayInfo.blockType);
                    resultCallback.onResult(true, resultMap);
                    return;
                }
                resultMap.put("err", GsonUtil.toJson(result));
                resultCallback.onResult(false, resultMap);
            }
        });
    }

    /**
     * Builds the request body; the caller's "uuid" is sent as "suuid" and polling_times is always
     * "1".
     */
    public static Map<String, String> buildSignParams(Context context, Map<String, String> map) {
        HashMap signParams = new HashMap();
        signParams.put("appversion", WsgSecInfo.getAppVersion(context));
        Map<String, String> baseParams = PayBaseParamUtil.getParams(context, Arrays.asList("lang", "token"));
        signParams.put("bindtype", map.get("bindtype"));
        signParams.put("channel_id", map.get("channel_id"));
        signParams.put("sign_scene", map.get("sign_scene"));
        signParams.put("suuid", map.get("uuid"));
        // An empty or missing fcityid falls back to the stored trip_city_id parameter.
        signParams.put("fcityid", TextUtils.isEmpty(map.get("fcityid")) ? String.valueOf(PayBaseParamUtil.getStringParam(context, "trip_city_id")) : map.get("fcityid"));
        // Token order: the base-params token, else the OneLoginFacade store token, else an empty
        // string when there is no store.
        signParams.put("token", TextUtil.isEmpty(baseParams.get("token")) ? OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getToken() : baseParams.get("token"));
        signParams.put("polling_times", String.valueOf(1));
        return signParams;
    }
}
