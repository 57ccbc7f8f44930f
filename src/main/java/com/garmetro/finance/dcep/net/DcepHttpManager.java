/*
 * Sends the cashier's pay-flow requests through one shared singleton and records every request and
 * result for analytics. init stores the DcepPayParams and builds the RPC proxy against the base
 * URL from the Apollo toggle. Each request method then takes the common merchantId/version map,
 * serializes a DcepBizContent built from payParams into its bizContent string, and posts it
 * through that proxy. Each response callback sends a null body down the failure path, parses
 * anything else as DcepUnifyResponse, and passes it to the caller's IDcepResponseListener
 * according to errorCode. It then tracks a result event, and a start event with the request is
 * tracked once each call has been issued. init must run before any request method.
 */
package com.garmetro.finance.dcep.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.raven.RavenSdk;
import com.didi.support.device.DeviceUtils;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.util.UniqueIdGenerator;
import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetro.finance.dcep.DcepPayParams;
import com.garmetro.finance.dcep.net.request.DcepBizContent;
import com.garmetro.finance.dcep.net.request.DcepSecurityElement;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.net.response.DiscountInfo;
import com.garmetro.finance.dcep.util.DcepLogger;
import com.garmetro.finance.dcep.util.DcepOmega;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DcepHttpManager {

    /**
     * Proxy created in init from the base URL read at that moment; a later toggle change takes
     * effect only when init runs again.
     */
    public IDcepPayRpcHttpService rpcService;

    /**
     * One Gson instance shared for encoding every bizContent and decoding every response.
     */
    public Gson gson = new Gson();

    /**
     * Set by init and read by each request builder, by the getters below and by the header
     * interceptor's token lookup.
     */
    public DcepPayParams payParams;

    /**
     * Private so that SingletonHolder.INSTANCE is the only instance.
     */
    private DcepHttpManager() {

    }

    public static DcepHttpManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does once, so
     * every caller on every thread gets the same object.
     */
    public static class SingletonHolder {
        public static final DcepHttpManager INSTANCE = new DcepHttpManager();

        public static DcepHttpManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Name of the Apollo toggle that getBaseUrl reads; it is public and non-final, so changing it
     * before init changes which toggle is read.
     */
    public static String baseUrlKey = "dcep_base_url";

    public final String getBaseUrl() {
        IToggle t = Apollo.o(baseUrlKey);
        if (t != null && t.a() && t.c() != null) {
            String host = t.c().b("host", "");
            String path = t.c().b("path", "");
            return "https://" + host + path;
        }
        return "https://cashier.example/plouto";
    }

    /**
     * These four getters return "" instead of failing while payParams is still null, so analytics
     * attributes and the interceptor can call them before init.
     */
    public String getChannelId() {
        return payParams == null ? "" : payParams.getChannelId();
    }

    public String getOrderNo() {
        return payParams == null ? "" : payParams.getOrderNo();
    }

    public String getToken() {
        return payParams == null ? "" : payParams.getToken();
    }

    public String getCityId() {
        return payParams == null ? "" : payParams.getCityId();
    }

    public String getLng() {
        return payParams.getLng();
    }

    public String getLat() {
        return payParams.getLat();
    }

    /**
     * payParams is stored before the proxy is built. RavenSdk is initialized only if it is not
     * already, then configured with the phone (empty when there is no login store), the Omega id
     * and the device uuid.
     */
    public void init(Context context, DcepPayParams params) {
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        payParams = params;
        rpcService = rpcServiceFactory.newRpcService(IDcepPayRpcHttpService.class, getBaseUrl());

        if (!RavenSdk.isInit()) {
            RavenSdk.init(context);
        }

        //初始化成功后需要设置通用字段
        Map<String, String> customInfo = new HashMap<>();
        customInfo.put("p", OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getPhone());
        customInfo.put("oid", Omega.getOmegaId());
        customInfo.put("uid", DeviceUtils.getUuid(context));

        RavenSdk.getInstance().setConfig("YOUR_RAVEN_APP_ID", customInfo);
    }

    /**
     * Fetches order info with no wallet, product or rights id.
     */
    public void queryPayInfo(@NonNull final IDcepResponseListener<DcepOrderInfo> innerListener) {
        getPayInfo(null, null, null, innerListener);
    }

    /**
     * Builds a new map on each call, so adding bizContent for one request never touches another;
     * version is a fixed string sent with every request.
     */
    public final HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("merchantId", payParams.getMerchantId());
        params.put("version", "1.0.2");


        return params;
    }

    /**
     * bizContent holds payParams' pay ticket and order number, a millisecond timestamp and a new
     * sequence number. Each optional id is added only when non-empty, so null and "" behave the
     * same. innerListener is called on the main thread that IDcepPayRpcHttpService declares for
     * its callbacks.
     */
    public void getPayInfo(String bindedWalletId, String productId, String rightId, @NonNull final IDcepResponseListener<DcepOrderInfo> innerListener) {
        HashMap<String, Object> params = buildBaseParams();
        DcepBizContent bizContent = new DcepBizContent();
        bizContent.setPayTicket(payParams.getPayTicket());
        bizContent.setOrderNo(payParams.getOrderNo());
        bizContent.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bizContent.setSeqNo(UniqueIdGenerator.generate());
        if (!TextUtils.isEmpty(bindedWalletId)) {
            bizContent.setBindWalletId(bindedWalletId);
        }

        if (!TextUtils.isEmpty(productId)) {
            bizContent.setProductId(productId);
        }

        if (!TextUtils.isEmpty(rightId)) {
            bizContent.setRightsId(rightId);
        }
        // bizContent travels as a JSON string inside the outer map, not as a nested object.
        params.put("bizContent", gson.toJson(bizContent));
        rpcService.getPayInfo(params,
                new RpcService.Callback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject value) {

                        // A null body is passed to this callback's own onFailure, so the listener
                        // gets onError with the message below and the result event is tracked
                        // exactly once.
                        if (value == null) {
                            onFailure(new IOException(getOrderNo() + " -- getPayInfo接口返回异常, value为空"));
                        } else {

                            // The anonymous TypeToken subclass keeps the generic argument, so Gson
                            // decodes the payload as DcepOrderInfo rather than as a generic map.
                            DcepUnifyResponse<DcepOrderInfo> resData = gson.fromJson(value.toString(), new TypeToken<DcepUnifyResponse<DcepOrderInfo>>() {
                            }.getType());
                            // errorCode 0 is the only success value; any other code goes to
                            // onFailure along with the parsed response.
                            if (resData.errorCode == 0) {
                                innerListener.onSuccess(resData);
                            } else {
                                innerListener.onFailure(resData);
                            }
                            // Tracked after the listener has run, with the raw response JSON.
                            trackEvent7(false, getChannelId(), "fin_pay_dcep_getPayInfo_result", getOrderNo(), value.toString());
                        }


                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Transport errors and the redirected null body both end here, and the
                        // listener receives only the exception message.
                        DcepLogger.logInfo("getPayInfo %s", e.toString());
                        innerListener.onError(e.getMessage());
                        trackEvent7(false, getChannelId(), "fin_pay_dcep_getPayInfo_result", getOrderNo(), e.getMessage());
                    }
                });

        // Tracked after the call is issued, with the whole request map, bizContent included, as
        // JSON.
        trackEvent7(true, getChannelId(), "fin_pay_dcep_getPayInfo_start", getOrderNo(), new JSONObject(params).toString());

    }

    /**
     * Follows the same flow as getPayInfo but calls getPayInfoDiscountAll and asks for page 1 with
     * up to 100 entries. Its analytics reuse the getPayInfo event ids, so both calls appear under
     * the same events.
     */
    public void getPayWalletInfos(String bindedWalletId, String productId, String rightId, @NonNull final IDcepResponseListener<DcepOrderInfo.PayWalletInfoInfoBean> innerListener) {
        HashMap<String, Object> params = buildBaseParams();
        DcepBizContent bizContent = new DcepBizContent();
        bizContent.setPayTicket(payParams.getPayTicket());
        bizContent.setOrderNo(payParams.getOrderNo());
        if (!TextUtils.isEmpty(bindedWalletId)) {
            bizContent.setBindWalletId(bindedWalletId);
        }
        if (!TextUtils.isEmpty(productId)) {
            bizContent.setProductId(productId);
        }
        if (!TextUtils.isEmpty(rightId)) {
            bizContent.setRightsId(rightId);
        }
        bizContent.setPageNum(1);
        bizContent.setPageSize(100);
        bizContent.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bizContent.setSeqNo(UniqueIdGenerator.generate());

        params.put("bizContent", gson.toJson(bizContent));
        rpcService.getPayInfoDiscountAll(params,
                new RpcService.Callback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject value) {

                        if (value == null) {
                            onFailure(new IOException(getOrderNo() + " -- getPayInfo接口返回异常, value为空"));
                        } else {

                            DcepUnifyResponse<DcepOrderInfo.PayWalletInfoInfoBean> resData = gson.fromJson(value.toString(), new TypeToken<DcepUnifyResponse<DcepOrderInfo.PayWalletInfoInfoBean>>() {
                            }.getType());
                            if (resData.errorCode == 0) {
                                innerListener.onSuccess(resData);
                            } else {
                                innerListener.onFailure(resData);
                            }
                            trackEvent7(false, getChannelId(), "fin_pay_dcep_getPayInfo_result", getOrderNo(), value.toString());
                        }


                    }

                    @Override
                    public void onFailure(IOException e) {
                        DcepLogger.logInfo("getPayInfo %s", e.toString());
                        innerListener.onError(e.getMessage());
                        trackEvent7(false, getChannelId(), "fin_pay_dcep_getPayInfo_result", getOrderNo(), e.getMessage());
                    }
                });

        trackEvent7(true, getChannelId(), "fin_pay_dcep_getPayInfo_start", getOrderNo(), new JSONObject(params).toString());

    }

    /**
     * Unlike getPayInfo, the wallet id and cardId are passed to their setters unconditionally,
     * even when null; cardId is stored as the bank code.
     */
    public void prePay(String bindedWalletId, String cardId, final IDcepResponseListener<DcepPrepayResponse> innerListener) {

        HashMap<String, Object> params = buildBaseParams();
        DcepBizContent bizContent = new DcepBizContent();

        bizContent.setPayTicket(payParams.getPayTicket());
        bizContent.setOrderNo(payParams.getOrderNo());
        bizContent.setBindedWalletId(bindedWalletId);
        bizContent.setBankCode(cardId);
        bizContent.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bizContent.setSeqNo(UniqueIdGenerator.generate());

        params.put("bizContent", gson.toJson(bizContent));
        rpcService.prePay(params,
                new RpcService.Callback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject value) {
                        if (value == null) {
                            // A null body goes through onFailure, so the listener gets onError
                            // rather than a parsed response.
                            onFailure(new IOException(getOrderNo() + " -- prepay接口返回异常, value为空"));
                        } else {
                            DcepUnifyResponse<DcepPrepayResponse> resData = gson.fromJson(value.toString(), new TypeToken<DcepUnifyResponse<DcepPrepayResponse>>() {
                            }.getType());
                            if (resData.errorCode == 0) {
                                innerListener.onSuccess(resData);
                            } else {
                                innerListener.onFailure(resData);
                            }
                            trackEvent7(false, getChannelId(), "fin_pay_dcep_prePay_result", getOrderNo(), value.toString());
                        }

                    }

                    @Override
                    public void onFailure(IOException e) {
                        DcepLogger.logInfo("prepay %s", e.toString());
                        innerListener.onError(e.getMessage());
                        trackEvent7(false, getChannelId(), "fin_pay_dcep_prePay_result", getOrderNo(), e.getMessage());
                    }
                });

        trackEvent7(true, getChannelId(), "fin_pay_dcep_prePay_start", getOrderNo(), new JSONObject(params).toString());

    }

    /**
     * Plain payment: delegates with no app scheme, no pay token and no discounts.
     */
    public void pay(String bindedWalletId, String cardId, String verifyCode, String payMethod, final IDcepResponseListener<DcepPayResponse> innerListener) {
        payWithDiscounts(bindedWalletId, cardId, verifyCode, null, payMethod, null, null, innerListener);
    }

    /**
     * Optional inputs are added only when non-empty: payToken, appSchemeUrl, payMethod, and
     * verifyCode, which is wrapped in a DcepSecurityElement.
     */
    public void payWithDiscounts(String bindedWalletId, String cardId, String verifyCode, String appSchemeUrl,
                                 String payMethod, String payToken, List<DiscountInfo> discountList,
                                 final IDcepResponseListener<DcepPayResponse> innerListener) {
        HashMap<String, Object> params = buildBaseParams();
        DcepBizContent bizContent = new DcepBizContent();
        bizContent.setPayTicket(payParams.getPayTicket());
        bizContent.setOrderNo(payParams.getOrderNo());
        bizContent.setBindedWalletId(bindedWalletId);
        bizContent.setBankCode(cardId);
        if (!TextUtils.isEmpty(payToken)) {
            bizContent.setPayToken(payToken);
        }
        // The whole list is attached only if at least one entry has defaultSelected == 1, and then
        // every entry goes, selected or not. With flags [0, 1, 0] all three are sent; with [0, 0]
        // none is. The loop stops at the first match, so the list is set once.
        if (discountList != null && !discountList.isEmpty()) {
            for (DiscountInfo discountInfo : discountList) {
                if (discountInfo.defaultSelected == 1) {
                    bizContent.setDiscountExtInfos(discountList);
                    break;
                }
            }
        }

        bizContent.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bizContent.setSeqNo(UniqueIdGenerator.generate());

        if (!TextUtils.isEmpty(verifyCode)) {
            DcepSecurityElement securityElement = new DcepSecurityElement();
            securityElement.setVerifyCode(verifyCode);
            bizContent.setSecurityElement(securityElement);
        }

        if (!TextUtils.isEmpty(appSchemeUrl)) {
            bizContent.setAppSchema(appSchemeUrl);
        }
        if (!TextUtils.isEmpty(payMethod)) {
            bizContent.setPayMethod(payMethod);
        }
        // The request's bizContent string is fixed here, so clearing fields on the object
        // afterwards does not change what is sent.
        params.put("bizContent", gson.toJson(bizContent));
        rpcService.pay(params,
                new RpcService.Callback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject value) {
                        if (value == null) {
                            onFailure(new IOException(getOrderNo() + " -- pay接口返回异常, value为空"));
                        } else {
                            DcepUnifyResponse<DcepPayResponse> resData = gson.fromJson(value.toString(), new TypeToken<DcepUnifyResponse<DcepPayResponse>>() {
                            }.getType());

                            if (resData.errorCode == 0) {
                                innerListener.onSuccess(resData);
                            } else {
                                innerListener.onFailure(resData);
                            }

                            trackEvent7(false, getChannelId(), "fin_pay_dcep_pay_result", getOrderNo(), value.toString());
                        }

                    }

                    @Override
                    public void onFailure(IOException e) {
                        DcepLogger.logInfo("pay %s", e.toString());
                        innerListener.onError(e.getMessage());
                        trackEvent7(false, getChannelId(), "fin_pay_dcep_pay_result", getOrderNo(), e.getMessage());
                    }
                });

        // Clears the verify code and pay token on the shared bizContent and serializes it again
        // into a copy of params. The start event therefore never records them, and the request map
        // itself stays untouched.
        bizContent.setSecurityElement(null);
        bizContent.setPayToken(null);
        HashMap<String, Object> trackParams = new HashMap<String, Object>(params);
        trackParams.put("bizContent", gson.toJson(bizContent));
        trackEvent7(true, getChannelId(), "fin_pay_dcep_pay_start", getOrderNo(), new JSONObject(trackParams).toString());

    }

    /**
     * Polls the outcome for the current order, sending only ticket, order number, timestamp and
     * sequence number; its events are named queryPayStatus while the endpoint is queryPayResult.
     */
    public void queryPayResult(final IDcepResponseListener<DcepPayResponse> innerListener) {

        HashMap<String, Object> params = buildBaseParams();
        DcepBizContent bizContent = new DcepBizContent();
        bizContent.setPayTicket(payParams.getPayTicket());
        bizContent.setOrderNo(payParams.getOrderNo());
        bizContent.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bizContent.setSeqNo(UniqueIdGenerator.generate());
        params.put("bizContent", gson.toJson(bizContent));
        rpcService.queryPayResult(params,
                new RpcService.Callback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject value) {
                        if (value == null) {
                            onFailure(new IOException(getOrderNo() + " -- queryPayResult接口返回异常, value为空"));
                        } else {
                            DcepUnifyResponse<DcepPayResponse> resData = gson.fromJson(value.toString(), new TypeToken<DcepUnifyResponse<DcepPayResponse>>() {
                            }.getType());
                            if (resData.errorCode == 0) {
                                innerListener.onSuccess(resData);
                            } else {
                                innerListener.onFailure(resData);
                            }

                            trackEvent7(false, getChannelId(), "fin_pay_dcep_queryPayStatus_result", getOrderNo(), value.toString());
                        }

                    }

                    @Override
                    public void onFailure(IOException e) {
                        DcepLogger.logInfo("queryPayResult %s", e.toString());
                        innerListener.onError(e.getMessage());
                        trackEvent7(false, getChannelId(), "fin_pay_dcep_queryPayStatus_result", getOrderNo(), e.getMessage());
                    }
                });

        trackEvent7(true, getChannelId(), "fin_pay_dcep_queryPayStatus_start", getOrderNo(), new JSONObject(params).toString());

    }

    /**
     * 行为分析，自动打上 request和response信息
     */
    public void trackEvent7(boolean isRequest, String channelId, String eventId, String orderNo, String message) {

        // Attributes carry the channel and the order, and the message goes under request_body when
        // isRequest is true and under response_body otherwise.
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("channel_id", channelId);
        attributes.put("order_no", orderNo);
        if (isRequest) {
            attributes.put("request_body", message);
        } else {
            attributes.put("response_body", message);
        }
        // The same attribute map and event id go to both DcepOmega and Raven, so the two reports
        // match.
        DcepOmega.trackEventWithAttrs(eventId, attributes);
        // Uses the same Raven app id that init passed to setConfig, so init must have configured
        // RavenSdk before any event is tracked.
        RavenSdk.getInstance().trackEvent("YOUR_RAVEN_APP_ID", eventId, attributes);

    }


}
