/*
 * Builds and sends the cashier's pay requests: the discount query, unified pay, payment status
 * query and coupon list, and turns each reply into an event-bus post. Shared static state
 * (rpcService, rpcServiceFactory, payParams) is set by init or lazily by ensureRpcService, and the
 * singleton also holds the context and ticket. Each request method builds a parameter map and adds
 * the order fields from payParams through addPayParams. It then starts a RavenRequestTrack for the
 * endpoint URL, ensures rpcService exists, wraps a listener in createCallback or
 * createQueryCallback and calls the matching rpcService method. The callbacks parse the JSON into
 * the given response class and report business and network errors to Raven.
 */
package com.didi.didipay.pay.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.DidipayUtmInfo;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.listener.DidipayResponseListener;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayCouponInfoResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayQueryInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayCovertUtils;
import com.didi.didipay.pay.util.RavenUtils;
import com.didi.didipay.pay.util.UrlUtils;
import com.didi.raven.RavenSdk;
import com.didi.raven.model.RavenRequestTrack;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DidipayHttpManager {

    public static final String backgroundRequestTag = "BACKGROUND_REQUEST_TAG";
    public Context context;

    public static IDidipayRpcHttpService rpcService;
    public static RpcServiceFactory rpcServiceFactory;

    public String ticket;

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     * Context and ticket live on it, while the service and pay parameters are static.
     */
    public static DidipayHttpManager instance = new DidipayHttpManager();

    public static final Gson gson = new Gson();

    /**
     * Order data read by addPayParams, getMerchantId, getPrepayId, getUtmParams and the ticket
     * checks. It is null until init or the lazy setup runs, and clearPayParams sets it back to
     * null.
     */
    public static DDPSDKPayParams payParams;

    public static Gson getGson() {
        return gson;
    }

    /**
     * Used by the callbacks to read the context field, which stays null until init or the lazy
     * setup stores one.
     */
    public static Context contextOf(DidipayHttpManager manager) {
        return manager.context;
    }

    public static synchronized DidipayHttpManager getInstance() {
        return instance;
    }


    public Context getContext() {
        return context;
    }

    public void clearPayParams() {
        payParams = null;
    }

    /**
     * Returns null when no pay parameters are set, otherwise the merchant id as stored, which may
     * itself be null.
     */
    public String getMerchantId() {
        if (payParams == null) {
            return null;
        }
        return payParams.merchant_id ;

    }

    public String getPrepayId() {
        if (payParams == null) {
            return null;
        }

        return payParams.prepay_id;
    }


    /**
     * 获取UTM信息
     */
    public Map<String, String> getUtmParams() {
        // Returns a new map on each call, which may be empty. The four keys appear only when
        // payParams carries UTM info: app, scene, channel and channel id map to utmSource,
        // utmMedium, utmCampaign and channelId.
        Map<String, String> utmInfoMap = new HashMap<>();

        if (payParams != null && payParams.getUtmInfo() != null) {
            DidipayUtmInfo utmInfo = payParams.getUtmInfo();
            utmInfoMap.put("utmSource", utmInfo.getApp());
            utmInfoMap.put("utmMedium", utmInfo.getScene());
            utmInfoMap.put("utmCampaign", utmInfo.getChannel());
            utmInfoMap.put("channelId", utmInfo.getChannelId());
        }
        return utmInfoMap;
    }


    /**
     * Returns at once when the service already exists, so the error tracking below runs only when
     * the lazy setup leaves rpcService null, as with a null app context.
     */
    public final void ensureRpcService(String funName, Object r_params) {
        if (rpcService != null) {
            return;
        }

        // Lazy setup: stores the app context, replaces payParams with a fresh object that carries
        // only the SDK token, and builds the service against DidipayConfig.baseUrl. Callers fill
        // their request map first, so the current request keeps its order fields, but later
        // requests see the near-empty payParams.
        Context context = DidipayAPI.getAppContext();
        String token = DidipayAPI.getToken();
        if (null != context) {
            this.context = context;
            payParams = new DDPSDKPayParams();
            payParams.token = token;
            rpcServiceFactory = new RpcServiceFactory(context);

            String baseUrl = DidipayConfig.baseUrl;
            rpcService = rpcServiceFactory.newRpcService(IDidipayRpcHttpService.class, baseUrl);

            // Logs the lazy init with the caller's parameters, whether or not a service was
            // created.
            RavenUtils.trackEventWithParams("DidiPayHttpManager_init_from_checkInitService", DidipayCovertUtils.toMap(r_params));
            if (rpcService != null) {
                return;
            }
        }

        // Reached when the app context is null or the factory returned no service. It records the
        // method name, the serialized parameters and the token.
        Map<String, Object> params = new HashMap<>();
        params.put("r_params", gson.toJson(r_params));
        params.put("r_method_name", funName);
        params.put("r_token", token);
        params.put("r_type", "rpcServiceInitError");

        RavenSdk.getInstance().trackError("1193",
                "DidiPayHttpManager_null_rpc_service",
                params);



    }


    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Never returns null: an unset ticket reads as empty, which lets the header interceptor fall
     * through to its next token source.
     */
    public String getTicket() {
        return ticket == null ? "" : ticket;
    }

    /**
     * Replaces the static service, factory and payParams on every call, so a later init overrides
     * both an earlier init and any lazy setup.
     */
    public void init(Context context, DDPSDKPayParams payParam) {
        this.context = context;
        this.rpcServiceFactory = new RpcServiceFactory(context);
        this.payParams = payParam;
        // The ticket is only overwritten by a non-empty token, so an earlier ticket survives an
        // init that has none.
        if (!TextUtils.isEmpty(payParam.token)) {
            ticket = payParam.token;
        }

        // isOnline chooses whether DidipayConfig.baseUrl or DidipayConfig.testApiPath is given to
        // the factory as the service base.
        if (payParam.isOnline) {
            rpcService = rpcServiceFactory.newRpcService(IDidipayRpcHttpService.class, DidipayConfig.baseUrl);
        } else {
            rpcService = rpcServiceFactory.newRpcService(IDidipayRpcHttpService.class, DidipayConfig.testApiPath);
        }

        RavenUtils.trackEventWithParams("DidipayHttpManager_init", DidipayCovertUtils.toMap(payParam));
    }

    public void queryPayInfo(String eventId, String paywayToken) {
        HashMap<String, Object> params = new HashMap<>();

        // The ticket is sent only when payParams exists; string concatenation turns a null ticket
        // into the text "null".
        if (null != payParams) {
            params.put("ticket", "" + ticket);
        }

        // selected_detail is always present: it is an empty string when eventId is null or empty.
        if (!TextUtils.isEmpty(eventId)) {
            params.put("selected_detail", eventId);
        } else {
            String eventId2 = "";
            params.put("selected_detail", eventId2);
        }

        if (!TextUtils.isEmpty(paywayToken)) {
            params.put("pay_token", paywayToken);
        }

        // sign_sn is copied from the extra info only when that map exists and holds the key.
        if (payParams != null && payParams.extInfo != null && payParams.extInfo.containsKey("sign_sn")) {
            params.put("sign_sn", payParams.extInfo.get("sign_sn"));
        }
        addPayParams(params);

        // This URL feeds the request track and error reports; the request itself goes through the
        // rpcService method called below.
        String url = UrlUtils.appendPath(DidipayConfig.baseUrl, "user/query_optimal_discount");

        // 埋点：请求发起
        final RavenRequestTrack requestTrack = new RavenRequestTrack(url, params);

        // Runs after the map is filled, so a lazy setup here cannot change this request's order
        // fields. The call below depends on the service ensured here.
        ensureRpcService("getPayInfo", params);
        // Every outcome posts to the same tag, so subscribers tell results apart from the response
        // itself. Only onError also records the request track.
        RpcService.Callback<JSONObject> callback = createCallback(url, params, new DidipayResponseListener<DidipayBaseResponse>() {
            @Override
            public void onSuccess(DidipayBaseResponse response) {
                DidipayEventBus.getInstance().post("didipay_event_tag_getpayinfo", response);
            }

            @Override
            public void onFailure(DidipayBaseResponse response) {
                DidipayEventBus.getInstance().post("didipay_event_tag_getpayinfo", response);

            }

            @Override
            public void onError(DidipayBaseResponse data) {
                // 埋点：请求返回
                requestTrack.track("1193", "", data);
                DidipayEventBus.getInstance().post("didipay_event_tag_getpayinfo", data);
            }
        }, DidipayPayInfoResponse.class);
        rpcService.queryOptimalDiscount(params, callback);
    }

    /**
     * Same as unifiedPay with no face session id, so face_session_id is left out.
     */
    public void prepay(String paywayToken, String eventId) {
        unifiedPay(paywayToken, eventId, null);
    }

    public void unifiedPay(String paywayToken, String eventId, String faceSessionId) {
        // Each optional argument is sent only when it is non-empty; order fields and agreement
        // fields are added after them.
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(paywayToken)) {
            params.put("pay_token", paywayToken);
        }
        if (!TextUtils.isEmpty(eventId)) {
            params.put("pay_type_detail", eventId);
        }
        if (!TextUtils.isEmpty(faceSessionId)) {
            params.put("face_session_id", faceSessionId);
        }
        addPayParams(params);
        addAgreementParams(params);

        String url = UrlUtils.appendPath(DidipayConfig.baseUrl, "user/unifiedpay");

        // 埋点：请求发起
        final RavenRequestTrack requestTrack = new RavenRequestTrack(url, params);

        ensureRpcService("prepay", params);
        RpcService.Callback<JSONObject> callback = createCallback(url, params, new DidipayResponseListener<DidipayBaseResponse>() {
            @Override
            public void onSuccess(DidipayBaseResponse response) {
                DidipayEventBus.getInstance().post("didipay_event_prepay", response);
            }

            @Override
            public void onFailure(DidipayBaseResponse response) {
                DidipayEventBus.getInstance().post("didipay_event_prepay", response);
            }

            @Override
            public void onError(DidipayBaseResponse data) {
                // 埋点：请求返回
                DidipayEventBus.getInstance().post("didipay_event_prepay", data);
                requestTrack.track("1193", "", data);
            }
        }, DidipayQueryInfoResponse.class);
        rpcService.unifiedPay(params, callback);
    }

    /**
     * 需要开通协议时（"2"）添加开通协议参数，勾选且有活动id时一并带上活动id
     */
    public final void addAgreementParams(HashMap<String, Object> params) {
        String credentialRequired = DidipayCache.getInstance().getDisplaySecretFreePay();
        // With no discount info cached, activityId is empty and isChecked is false, so no activity
        // id can be sent.
        String activityId = DidipayCache.getInstance().getDiscountInfo() == null ? "" : DidipayCache.getInstance().getDiscountInfo().activity_id;
        boolean isChecked = DidipayCache.getInstance().getDiscountInfo() != null && DidipayCache.getInstance().getDiscountInfo().isDisplayed();

        // The literal-first comparison handles a null cache value. Example: a value of "2", with
        // discount info displayed and activity_id "A1", gives need_open_agreement "1" and
        // open_agreement_activity_id "A1". Any other value adds nothing.
        if ("2".equals(credentialRequired)) {
            params.put("need_open_agreement", "1");

            if (isChecked && !TextUtils.isEmpty(activityId)) {
                params.put("open_agreement_activity_id", activityId);
            }
        }
    }

    public void query() {
        HashMap<String, Object> params = new HashMap<>();

        // addPayParams writes the same out_trade_no again right after, because both read it from
        // payParams.
        if (null != payParams) {
            params.put("out_trade_no", "" + payParams.out_trade_no);
        }

        addPayParams(params);

        String url = UrlUtils.appendPath(DidipayConfig.baseUrl, "user/query");

        // 埋点：请求发起
        final RavenRequestTrack requestTrack = new RavenRequestTrack(url, params);

        ensureRpcService("query", params);
        final Gson converter = new Gson();
        // Uses createQueryCallback, so a network failure produces a DidipayResultInfoResponse that
        // matches this listener's type.
        RpcService.Callback<JSONObject> callback = createQueryCallback(url, params, new DidipayResponseListener<DidipayResultInfoResponse>() {

            @Override
            public void onSuccess(DidipayResultInfoResponse response) {
                // While AnalysisActivityListener reports the app as not in the foreground, this
                // reply is dropped without a post; onError below posts regardless of app state.
                if (!AnalysisActivityListener.isAppIn()) {
                    new StringBuilder().append("DidiPayHttpManager query onError in background: ").append(converter.toJson(response));
                    return;
                }

                DidipayEventBus.getInstance().post("didipay_event_query", response);

            }

            @Override
            public void onFailure(DidipayResultInfoResponse response) {
                if (!AnalysisActivityListener.isAppIn()) {
                    new StringBuilder().append("DidiPayHttpManager query onFail in background: ").append(converter.toJson(response));
                    return;
                }

                DidipayEventBus.getInstance().post("didipay_event_query", response);

            }

            @Override
            public void onError(DidipayResultInfoResponse data) {
                DidipayEventBus.getInstance().post("didipay_event_query", data);
                // 埋点：请求返回
                requestTrack.track("1193", "", data);

            }

        }, DidipayResultInfoResponse.class);
        rpcService.queryUser(params, callback);
    }

    /**
     * Does nothing without payParams. Otherwise it adds all eight order fields in string form,
     * where a null field becomes "null".
     */
    public final void addPayParams(HashMap<String, Object> params) {
        if (payParams == null) {
            return;
        }

        params.put("merchant_id", "" + payParams.merchant_id);
        params.put("prepay_id", "" + payParams.prepay_id);
        params.put("out_trade_no", "" + payParams.out_trade_no);
        params.put("noncestr", "" + payParams.noncestr);
        params.put("timestamp", "" + payParams.timestamp);
        params.put("device_no", "" + payParams.device_no);
        params.put("sign", "" + payParams.sign);
        params.put("sign_type", "" + payParams.sign_type);
    }


    /**
     * 请求优惠券列表
     */

    public void requestCouponInfo(final String eventId, String selectedDetail, int pageNum) {
        // eventId is the event-bus tag for every reply here, chosen by the caller, while
        // selectedDetail is the value sent. The ticket is added only when payParams exists.
        HashMap<String, Object> params = new HashMap<>();
        if (null != payParams) {
            params.put("ticket", "" + ticket);
        }
        if (!TextUtils.isEmpty(selectedDetail)) {
            params.put("selected_detail", selectedDetail);
        } else {
            String eventId2 = "";
            params.put("selected_detail", eventId2);
        }
        addPayParams(params);
        // page_num is set after addPayParams and stays a boxed Integer, unlike the string order
        // fields.
        params.put("page_num", pageNum);

        String url = UrlUtils.appendPath(DidipayConfig.baseUrl, "user/query_all_discounts");

        // 埋点：请求发起
        final RavenRequestTrack requestTrack = new RavenRequestTrack(url, params);

        ensureRpcService("getCouponInfo", params);

        // 拉取优惠券
        rpcService.queryAllDiscounts(params, createCallback(url, params, new DidipayResponseListener<DidipayBaseResponse>() {
            @Override
            public void onSuccess(DidipayBaseResponse response) {
                DidipayEventBus.getInstance().post(eventId, response);
            }

            @Override
            public void onFailure(DidipayBaseResponse response) {
                DidipayEventBus.getInstance().post(eventId, response);
            }

            @Override
            public void onError(DidipayBaseResponse data) {
                DidipayEventBus.getInstance().post(eventId, data);
                // 埋点：请求返回
                requestTrack.track("1193", "", data);
            }
        }, DidipayCouponInfoResponse.class));
    }


    /**
     * 创建通用的callback
     */
    public RpcService.Callback<JSONObject> createCallback(
            final String url, final Map<String, Object> params, final DidipayResponseListener listener, final Class clazz) {
        // The cast below requires clazz to be DidipayBaseResponse or a subclass. A new Gson parses
        // the raw JSON text into that class on each reply.
        return new RpcService.Callback<JSONObject>() {


            @Override
            public void onSuccess(JSONObject response) {
                DidipayBaseResponse data = (DidipayBaseResponse) new Gson().fromJson(response.toString(), clazz);
                if (listener != null) {
                    if (data.isSuccess()) {
                        listener.onError(data);
                    } else {
                        // Replies that are not successful are also reported to Raven with their
                        // error code, the URL and the request parameters.
                        listener.onFailure(data);

                        // 记录业务错误
                        RavenUtils.trackRequestError(url, params, data.error_code, data);
                    }
                }
            }

            @Override
            public void onFailure(IOException ioe) {
                // A transport failure is reported with the URL, the serialized parameters and the
                // type "networkError". It is then turned into a synthetic response with error_code
                // -1 and the localized network error text.
                Map<String, Object> trackParams = new HashMap<>();
                trackParams.put("r_url", url);
                trackParams.put("r_params", DidipayHttpManager.getGson().toJson(params));
                trackParams.put("r_type", "networkError");
                // 网络请求失败
                RavenSdk.getInstance().trackError("1193", url, ioe, trackParams);

                if (listener != null) {
                    DidipayBaseResponse error = new DidipayBaseResponse();
                    error.error_code = -1;
                    // This reads the context stored by init or by the lazy setup.
                    error.error_msg = contextOf(DidipayHttpManager.this).getResources().getString(R.string.didipay_net_error);
                    listener.onSuccess(error);
                }
            }
        };
    }

    /**
     * 创建查询专用的callback
     */

    public RpcService.Callback<JSONObject> createQueryCallback(
            final String url, final Map<String, Object> params, final DidipayResponseListener listener, final Class clazz) {
        // Same flow as createCallback, except that the synthetic network-failure response is a
        // DidipayResultInfoResponse, so query listeners receive their own type.
        return new RpcService.Callback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                DidipayBaseResponse data = (DidipayBaseResponse) new Gson().fromJson(jsonObject.toString(), clazz);
                if (listener != null) {
                    if (data.isSuccess()) {
                        listener.onError(data);
                    } else {
                        listener.onFailure(data);

                        // 记录业务错误
                        RavenUtils.trackRequestError(url, params, data.error_code, data);
                    }
                }
            }

            @Override
            public void onFailure(IOException ioe) {
                Map<String, Object> trackParams = new HashMap<>();
                trackParams.put("r_url", url);
                trackParams.put("r_params", DidipayHttpManager.getGson().toJson(params));
                trackParams.put("r_type", "networkError");
                // 网络请求失败
                RavenSdk.getInstance().trackError("1193", url, ioe, trackParams);
                if (listener != null) {
                    DidipayResultInfoResponse error = new DidipayResultInfoResponse();
                    error.error_code = -1;
                    error.error_msg = contextOf(DidipayHttpManager.this).getResources().getString(R.string.didipay_net_error);
                    listener.onSuccess(error);
                }
            }
        };
    }


}
