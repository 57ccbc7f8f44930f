/*
 * Fetches an order's basic payment info and watches for cashier push messages. getOrderInfo posts
 * a request and reduces the response to a small map. It hands that map to the ResultCallback on
 * the main thread, then registers a push listener once per instance. The callback field is
 * overwritten on every getOrderInfo call. As a result, push messages go to the latest caller,
 * while each HTTP result goes to the callback passed with its own request.
 */
package com.didi.pay;

import android.content.Context;

import com.didi.api.impl.ResultCallback;
import com.didi.api.impl.TravelOrderInfoInter;
import com.didi.drouter.annotation.Service;
import com.didi.hummer.HummerSDK;
import com.didi.pay.activity.HummerOneCarExternalActivity;
import com.didi.pay.activity.HummerPayActivity;
import com.didi.pay.orderinfo.BasicPayInfo;
import com.didi.pay.router.AppManager;
import com.didi.payment.base.domain.UPBaseUrlFactory;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.hummer.net.UPNetwork;
import com.didi.payment.hummer.utils.GsonUtil;
import com.didi.payment.hummer.utils.HummerPayApolloUtils;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.raven.RavenSdk;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.util.SystemUtil;
import com.didi.universal.pay.sdk.method.proto.UnifiedCashierMessage;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.reflect.TypeToken;
import com.squareup.wire.Wire;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Service(function = TravelOrderInfoInter.class)
public class OrderInfoUtil implements TravelOrderInfoInter {

    /**
     * Holds the last callback passed to getOrderInfo. The push listener reads it when a push
     * arrives and ignores pushes while it is null.
     */
    public ResultCallback callback;
    public DPushLisenter pushListener;
    /**
     * The same map instance is updated and handed to the callback on every push, so a caller that
     * keeps it sees later pushes overwrite oid, code and msg.
     */
    public HashMap<String, Object> pushData = new HashMap<>();

    /**
     * Shared by the HTTP success and failure paths; handleHttpResult decides success from the type
     * of data.
     */
    public static void notifyResult(ResultCallback callback, Object data) {
        handleHttpResult(callback, data);
    }

    public static void handleHttpResult(final ResultCallback callback, final Object obj) {
        // With no callback or a null result, the caller is never notified; only a network_error
        // event is tracked.
        if (callback == null || obj == null) {
            HashMap<String, Object> errMap = new HashMap<>();
            errMap.put("msg", "handleHttpResult failed, callback or object not valid");
            UPRavenUtil.trackEvent5("network_error", errMap);
            return;
        }
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> _hashMap = new HashMap<>();
                // Only a JSONObject counts as success. It is parsed into BasicPayInfo and reduced
                // to payStatus, downgrade and blockType. Anything else, such as the HttpError from
                // onFailure, is sent as false with its Gson JSON under "err".
                if (obj instanceof JSONObject) {
                    BasicPayInfo basicPayInfo = (BasicPayInfo) GsonUtil.fromJson(obj.toString(),
                            new TypeToken<BasicPayInfo>() {
                            }.getType());
                    _hashMap.put("payStatus", basicPayInfo.payStatus);
                    _hashMap.put("downgrade", basicPayInfo.downgrade);
                    _hashMap.put("blockType", basicPayInfo.blockType);
                    callback.onResult(true, _hashMap);
                } else {
                    _hashMap.put("err", GsonUtil.toJson(obj));
                    callback.onResult(false, _hashMap);
                }
            }
        });
    }

    @Override
    public void getOrderInfo(Context context, String orderID, String productId, final ResultCallback callback) {
        this.callback = callback;
        UPRavenUtil.initConfig(HummerSDK.b);//云监控初始化
        // Start time for the request report sent on success.
        final long startTime = System.currentTimeMillis();

        Map<String, Object> rawRequest = new HashMap<>();
        Map<String, String> params = buildRequestParams(context, orderID, productId);
        rawRequest.put("baseURL", UPBaseUrlFactory.create(0).getPayUrl());
        rawRequest.put("path", "/gulfstream/pay/v1/client/getPayBasicInfo");
        Map<String, String> header = new HashMap<>();
        header.put("DidiCashier-Version", "5.2.9");
        rawRequest.put("headers", header);
        rawRequest.put("body", params);
        final com.didi.payment.base.net.HttpRequest httpRequest = UPNetwork.convertToHttpRequest(rawRequest);
        // A null request means nothing is sent and the callback is never called; only a
        // network_error event is tracked.
        if (httpRequest != null) {
            final String url = httpRequest.baseURL + httpRequest.path;
            PayHttpManager.getInstance().post2(url, httpRequest.headers, httpRequest.body,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(final Object object) {
                            // notifyResult runs first, so the callback is scheduled before the
                            // request is tracked.
                            notifyResult(callback, object);
                            long endTime = System.currentTimeMillis();

                            RavenSdk.getInstance().trackRequest("1190", httpRequest.path, "", httpRequest.body, object, startTime, endTime, 0);
                        }

                        @Override
                        public void onFailure(HttpError httpError) {
                            // The HttpError object itself is forwarded, so the callback receives
                            // false with the serialized error.
                            notifyResult(callback, httpError);
                            UPRavenUtil.trackError2("onFailure", UPNetwork.getErrMsg(httpError, url));
                        }
                    });
        } else {
            HashMap<String, Object> errMap = new HashMap<>();
            errMap.put("msg", "invoke get failed, request not valid");
            UPRavenUtil.trackEvent5("network_error", errMap);
        }

        // Runs on every call, including when the request could not be built; the listener is
        // registered only once.
        registerPush();
    }

    /**
     * Collects app, device and session values for the request body. token and lang come from
     * PayBaseParamUtil; if that map lacks them, the HashMap simply stores null.
     */
    public static Map<String, String> buildRequestParams(Context context, String orderID, String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("vcode", "" + WsgSecInfo.getVersionCode(context));
        params.put("appversion", WsgSecInfo.getAppVersion(context));
        Map<String, String> baseParams = PayBaseParamUtil.getParams(context, Arrays.asList("lang",
                "token"));
        params.put("channel", SystemUtil.getChannelId());
        params.put("datatype", "1");
        params.put("_t", "" + WsgSecInfo.getTimestamp(context));
        params.put("oid", orderID);
        params.put("product_id", productId);
        params.put("token", baseParams.get("token"));
        // nonce_str reads WsgSecInfo.getTimestamp, the same source as _t.
        params.put("nonce_str", "" + WsgSecInfo.getTimestamp(context));
        params.put("uuid", WsgSecInfo.getUuid());
        params.put("suuid", WsgSecInfo.getUuid());
        params.put("lang", baseParams.get("lang"));
        params.put("app_uni_id", WsgSecInfo.getAppUniId(context));
        // The terminal code is derived from the same app_uni_id that is sent above.
        params.put("tc_terminal", HummerPayApolloUtils.getAndroidTerminalCode(WsgSecInfo.getAppUniId(context)));
        return params;
    }

    /**
     * The null check limits registration to once per instance. Later getOrderInfo calls reuse the
     * existing listener, which reads the callback field at push time.
     */
    public final void registerPush() {
        if (pushListener != null) {
            return;
        }
        pushListener = new DPushLisenter() {
            @Override
            public void pushBody(DPushBody dPushBody) {
                // Pushes with no body, no data, or no callback set yet are dropped.
                if (dPushBody != null && dPushBody.getData() != null
                        && callback != null) {
                    try {
                        // The body is decoded with Wire as an UnifiedCashierMessage. A decode
                        // failure is caught below, and the push is dropped.
                        final UnifiedCashierMessage message = new Wire()
                                .parseFrom(dPushBody.getData(), UnifiedCashierMessage.class);

                        ThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Absent fields fall back: code to
                                // UnifiedCashierMessage.DEFAULT_CODE, and oid and msg to empty
                                // strings.
                                int code = Wire.get(message.code, UnifiedCashierMessage.DEFAULT_CODE);
                                // Code 2 is dropped only while a payment activity is on top; every
                                // other code reaches the callback.
                                if (isTopActivityPay() && code == 2) {
                                    return; // 属于支付应用，不需要推送了
                                }
                                if (pushData == null) {
                                    pushData = new HashMap<>();
                                }
                                pushData.put("oid", Wire.get(message.oid, ""));

                                pushData.put("code", code);
                                pushData.put("msg", Wire.get(message.msg, ""));
                                // Push results are reported as success with the keys oid, code and
                                // msg, unlike the HTTP path's payStatus, downgrade and blockType.
                                callback.onResult(true, pushData);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public DPushType pushType() {
                return DPushType.TENCENT_PUSH;
            }

            @Override
            public String topic() {
                return String.valueOf(2304);
            }
        };
        DPushManager.getInstance().registerPush(pushListener);
    }

    /**
     * Returns true only when AppManager has a top activity that is a HummerPayActivity or a
     * HummerOneCarExternalActivity. A null manager or no top activity gives false.
     */
    public final boolean isTopActivityPay() {
        if (AppManager.getInstance() != null && AppManager.getInstance().getTopActivity() != null) {
            if (AppManager.getInstance().getTopActivity() instanceof HummerPayActivity ||
                    AppManager.getInstance().getTopActivity() instanceof HummerOneCarExternalActivity) {
                return true;
            }
        }
        return false;
    }

}
