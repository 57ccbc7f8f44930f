/*
 * Runs a withholding sign flow from a process-wide singleton. startSign stores the caller's
 * parameters and callback, then calls requestSign, which asks the payment server for a sign URL.
 * openSignUrl opens that URL and registers resultReceiver for a local broadcast, and the broadcast
 * starts requestPollingQuery. Each polling response goes to handlePollResponse, which queries
 * again until sign_status is 1 or the attempt count runs out. Outcomes reach callback, and also
 * extraCallback when openSignUrl was given one, as objects from buildResult; a new startSign
 * overwrites the fields that a running flow's asynchronous steps still read.
 */
package com.didi.pay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.HummerBase;
import com.didi.payment.hummer.config.UPContext;
import com.didi.payment.hummer.net.UPNetwork;
import com.didi.payment.hummer.utils.AlipaySignHostUtil;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.GsonUtil;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝签约工具类
 */
public class AlipaySignUtil {

    /**
     * Volatile so that the unlocked null check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    public static volatile AlipaySignUtil instance;
    public static volatile boolean initialized;
    /**
     * Context from the first getInstance call only; it is used to register the receiver, start the
     * sign activity and read the app version.
     */
    public Context context;
    public String bindType = "";
    public String channelId = "";
    public String productLine = "";
    public String productLineSign = "";
    public CallbackFunction callback;

    /**
     * Counts polling attempts; handlePollResponse stops querying again once the count reaches 11
     * and then resets it to 1.
     */
    public int pollingTimes = 1;

    /**
     * Caller-supplied token; when it is null or empty, both requests use the logged-in user's
     * token from OneLoginFacade instead.
     */
    public String token;

    /**
     * Set by openSignUrl and null for flows opened from requestSign; it alone hears some polling
     * failures, such as a null request or a thrown exception.
     */
    public CallbackFunction extraCallback;

    /**
     * Fires on the local broadcast registered in openSignUrl and starts polling for the sign
     * status with the stored channelId.
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means a repeated broadcast can't start a second polling chain;
            // openSignUrl must register again for the next flow.
            LocalBroadcastManager.getInstance(AlipaySignUtil.this.context).unregisterReceiver(
                    AlipaySignUtil.this.resultReceiver);
            AlipaySignUtil.this.requestPollingQuery(AlipaySignUtil.this.channelId);
        }
    };

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two instances.
     */
    public static final AlipaySignUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AlipaySignUtil.class) {
                if (instance == null) {
                    initNetwork(context);
                    instance = new AlipaySignUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 网络模块只初始化一次
     */
    public static void initNetwork(Context context) {
        if (initialized) {
            return;
        } else {
            PayHttpManager.getInstance().init(context, HummerBase.createHttpConfig());
            initialized = true;
        }
    }

    public AlipaySignUtil(Context context) {
        this.context = context;
    }

    /**
     * Builds an HttpRequest from a map with path, baseURL, headers and body entries, copying
     * headers and body into new HashMaps. It returns null for a null map, or when reading the map
     * throws after the error has been tracked.
     */
    public static HttpRequest toHttpRequest(Map jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        HttpRequest request = new HttpRequest();
        try {
            MapParamWrapper paramsWrapper = new JSValueParamWrapper(jsonObject);
            request.path = paramsWrapper.getString("path", null);
            request.baseURL = paramsWrapper.getString("baseURL", null);
            if (paramsWrapper.getNestedMap("headers") != null) {
                request.headers = new HashMap(paramsWrapper.getNestedMap("headers"));
            }
            if (paramsWrapper.getNestedMap("body") != null) {
                request.body = new HashMap(paramsWrapper.getNestedMap("body"));
            }
        } catch (Exception e) {
            PayTracker.getTracker().createErrorEvent("hummer_error", "convert error.", "").setException(e).track();
            UPRavenUtil.trackError2("convert error", CommonUtil.formatStackTrace(e));
            return null;
        }
        return request;
    }

    public String getScheme() {
        // The sign host lives in the AlipaySignHostUtil singleton and becomes the scheme of
        // return_url in requestSign.
        return AlipaySignHostUtil.getInstance().getSignHost();
    }

    public void setScheme(String signHost) {
        AlipaySignHostUtil.getInstance().setSignHost(signHost);
    }

    public final void reportSignError(Throwable t) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", OneLoginFacade.getStore().getUid());
        params.put("errmsg", CommonUtil.formatStackTrace(t));
        RavenSdk.getInstance().trackEvent("1190", "tech_alipay_sign_error", params);
    }

    public void startSign(String bindType, String channelId, String productLine, String productLineSign,
                          String token, CallbackFunction callback) {
        // requestSign takes bindType and channelId as arguments, but it, the response handlers and
        // the polling read the other fields, so they are stored before the request starts.
        this.bindType = bindType;
        this.channelId = channelId;
        this.callback = callback;
        this.productLine = productLine;
        this.productLineSign = productLineSign;
        this.token = token;
        requestSign(bindType, channelId);
    }

    /**
     * Wraps an outcome as code 1 or 0 with a matching message. info holds the Gson form of the
     * argument, or an empty string when it is null, so buildResult(false, null) gives code 0, the
     * failure message and info "".
     */
    public final JSONObject buildResult(boolean b, Object info) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", b ? 1 : 0);
            result.put("message", b ? "签约成功": "签约失败");
            result.put("info", info == null ? "" : GsonUtil.toJson(info));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("DidiCashier-Version", "5.2.9");
        map.put("mfe_biz_from", "cashier");
        return map;
    }

    public final void requestSign(String bindType, String channelId) {
        try {
            Map jsonObject = new HashMap();

            Map<String, String> headers = getHeaders();

            Map body = new HashMap();
            body.put("token", TextUtils.isEmpty(token) ? OneLoginFacade.getStore().getToken() : token);
            body.put("bind_type", bindType);
            body.put("channel_id", channelId);
            body.put("datatype", "1");
            body.put("suuid", WsgSecInfo.suuid());
            body.put("return_url", getScheme() + "://" + WsgSecInfo.appIdentifier() + "_financial_cashier_alipay_pay_back");
            body.put("appversion", UPContext.getVersionName(context));
            body.put("product_line", productLine);
            body.put("product_line_sign", productLineSign);

            jsonObject.put("baseURL", "https://pay.diditaxi.com.cn");
            jsonObject.put("path", "/web_wallet/passenger/withholdSign");
            jsonObject.put("headers", headers);
            jsonObject.put("body", body);

            final HttpRequest httpRequest = toHttpRequest(jsonObject);
            // A null request ends the flow here without telling callback; toHttpRequest has
            // already tracked the error.
            if (httpRequest == null) {
                return;
            }

            String url = httpRequest.baseURL + httpRequest.path;
            PayLogUtils.info("HummerBase", "UPNetwork", "invoke post, url = " + url);

            PayHttpManager.getInstance().getWithBackMessage(url, httpRequest.headers, httpRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        // Tracked before parsing, so the raw response is recorded even when the
                        // cast or a missing field throws below.
                        RavenSdk.getInstance()
                                .trackRequest("1190",
                                        httpRequest.path, "", httpRequest.body, data, 0L, System.currentTimeMillis(), 0);
                        JSONObject jsonObject = (JSONObject) data;

                        int errno = jsonObject.optInt("errno");
                        // 10608 按签约成功处理
                        if(10608 == errno) {
                            if(callback !=null){
                                callback.call(buildResult(true,null));
                            }
                            return;
                        }

                        //errno=0 表示请求成功
                        if(errno == 0) {
                            //跳转支付宝签约
                            String url = jsonObject.getString("sign_url_new");
                            // getString throws when sign_url_new is absent, which sends this path
                            // to the catch as a failure. Passing null clears any extraCallback
                            // left from an earlier openSignUrl call.
                            openSignUrl(url,null);

                        }else{
                            if(callback !=null){
                                callback.call(buildResult(false,null));
                            }
                        }

                    } catch (Exception e) {
                        // Covers a response that isn't a JSONObject and a missing sign_url_new:
                        // the error is reported and passed to callback as info.
                        reportSignError(e);
                        if(callback !=null){
                            callback.call(buildResult(false,e));
                        }
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    // On network failure the error is tracked and callback is told of failure.
                    UPRavenUtil.trackError2("onFailure", UPNetwork.getErrMsg(error, url));
                    if(callback !=null){
                        callback.call(buildResult(false,error));
                    }
                }
            });

        } catch (Exception e) {
            // Failures while building or sending the request are only reported; callback is not
            // invoked on this path.
            reportSignError(e);
        }
    }

    /**
     * 支付宝签约结果查询
     */
    public final void requestPollingQuery(String channel_id) {
        try {
            Map jsonObject = new HashMap();

            Map<String, String> headers = getHeaders();

            Map body = new HashMap();
            body.put("token", TextUtils.isEmpty(token) ? OneLoginFacade.getStore().getToken() : token);
            // Sends the current attempt count, which starts at 1 and is reset to 1 after success,
            // network failure or the last attempt.
            body.put("polling_times", pollingTimes);
            body.put("channel_id", channel_id);
            body.put("suuid", WsgSecInfo.suuid());
            body.put("appversion", UPContext.getVersionName(context));
            body.put("productline", productLine);
            body.put("product_line_sign", productLineSign);

            jsonObject.put("baseURL", "https://pay.diditaxi.com.cn");
            jsonObject.put("path", "/web_wallet/passenger/withholdPollingQuery");
            jsonObject.put("headers", headers);
            jsonObject.put("body", body);

            final HttpRequest httpRequest = toHttpRequest(jsonObject);
            // Without a request only extraCallback hears of the failure, and pollingTimes keeps
            // its value.
            if (httpRequest == null) {
                if(extraCallback !=null){
                    extraCallback.call(buildResult(false,null));
                }
                return;
            }

            String url = httpRequest.baseURL + httpRequest.path;
            PayLogUtils.info("HummerBase", "UPNetwork", "invoke post, url = " + url);

            PayHttpManager.getInstance().post2(url, httpRequest.headers, httpRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    handlePollResponse(data);
                    RavenSdk.getInstance()
                            .trackRequest("1190",
                                    httpRequest.path, "", httpRequest.body, data, 0L, System.currentTimeMillis(), 0);
                }

                @Override
                public void onFailure(HttpError error) {
                    UPRavenUtil.trackError2("onFailure", UPNetwork.getErrMsg(error, url));

                    if(callback !=null){
                        callback.call(buildResult(false,error));
                    }

                    if(extraCallback !=null){
                        extraCallback.call(buildResult(false,error));
                    }
                    pollingTimes = 1;
                }
            });

        } catch (Exception e) {
            // Exceptions while building or posting reach only extraCallback; callback is not told
            // and pollingTimes is unchanged.
            if(extraCallback !=null){
                extraCallback.call(buildResult(false,e));
            }
        }
    }

    public final void handlePollResponse(Object data) {
        // Data that isn't a JSONObject, or a missing callback, skips further polling and reports
        // failure to extraCallback alone without resetting the count.
        if(data !=null && data instanceof JSONObject && callback !=null){
                //sign_status 为 1 表示已开通，否则继续轮询查询
                if(((JSONObject) data).optInt("sign_status") == 1){
                    callback.call(buildResult(true,data));
                    if(extraCallback !=null) {
                        extraCallback.call(buildResult(true, data));
                    }
                    pollingTimes = 1;
                    return;

                }

                // requestPollingQuery copies pollingTimes into its body before the increment
                // below. Traced from 1, with each response arriving after that increment, the
                // broadcast's query sends 1 and the follow-ups send 1, 2, … 10; the response that
                // finds 11 ends the flow.
                if(pollingTimes < 11){
                    requestPollingQuery(channelId);
                    pollingTimes +=1;

                }else{
                    // pollingTimes is reset on this path, so a later sign flow starts counting
                    // from 1 again.
                    pollingTimes = 1;
                    callback.call(buildResult(false,data));
                    if(extraCallback !=null) {
                        extraCallback.call(buildResult(false, data));
                    }
                }

        }else{
            if(extraCallback !=null) {
                extraCallback.call(buildResult(false, null));
            }
        }

    }

    /**
     * Opens signUrl in whichever activity handles that URI. The receiver is registered before
     * startActivity, so it is already listening whenever the broadcast comes.
     */
    public void openSignUrl(String signUrl,CallbackFunction extraCallback) {
        try {
            this.extraCallback = extraCallback;
            IntentFilter filter = new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.resultReceiver, filter);
            Intent intent = new Intent();
            intent.setData(Uri.parse(signUrl));
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
            // Undoes the registration above so that a failed launch leaves no receiver waiting;
            // only extraCallback, not callback, is told.
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.resultReceiver);
            if(this.extraCallback !=null) {
                this.extraCallback.call(buildResult(false, e));
            }
        }


    }
}
