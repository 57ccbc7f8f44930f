/*
 * Builds signed request parameter maps and sends withholding-agreement calls through the
 * PayWayFreeService RPC interface: status queries, bind, cancel, polling, setting the default
 * channel and guide counts. Every public request method starts from creatUrl_Phenix. That method
 * first fills the static CPU_ID and MD5_SERIALNO cache through initCommParam, signs the base
 * parameters, then appends unsigned ones. Each method then adds its own keys and hands the map to
 * one service call. The constructor creates the main service on BASE_URL_WEIXIN and, only when a
 * roaming host is present, a second service that only getSignStatus prefers.
 */
package com.didi.sdk.pay.sign.store;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.pay.base.PayBaseResponse;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.base.PayConstants;
import com.didi.sdk.pay.base.PayRpcServiceFactory;
import com.didi.sdk.pay.sign.model.SignCancelResult;
import com.didi.sdk.pay.sign.model.SignGuide;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.sdk.util.MD5;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.Signature;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SignStore {
    private static final Logger sLogger = LoggerFactory.getLogger(SignStore.class);
    /**
     * Read when each instance is constructed; it is not final, so a reassignment would only affect
     * SignStore objects created afterwards.
     */
    private static String BASE_URL_WEIXIN = NetConstant.ONLINE_URL + "/web_wallet/passenger";

    public static final int REQUEST_FAIL = -1;

    private final Context mContext;
    private final PayWayFreeService mService;
    /**
     * Stays null unless RoamingUtil returned a non-empty host at construction; getSignStatus tests
     * it for null to choose the endpoint.
     */
    private PayWayFreeService mGlobalService;
    private final RpcServiceFactory mFactory;

    /**
     * Process-wide caches filled lazily by initCommParam. An empty string means not yet computed,
     * so a source that returns empty is queried again on the next request.
     */
    public static String CPU_ID = "";
    public static String MD5_SERIALNO = "";

    /**
     * Both services come from the one factory returned by PayRpcServiceFactory; the roaming
     * service appends the same /web_wallet/passenger suffix to the roaming host.
     */
    public SignStore(Context context) {
        this.mContext = context;
        mFactory = PayRpcServiceFactory.getRpcServiceFactory(context);
        mService = mFactory.newRpcService(PayWayFreeService.class, BASE_URL_WEIXIN);
        String romaingHost = RoamingUtil.getRoamingHost(mContext);
        if (!TextUtils.isEmpty(romaingHost)) {
            mGlobalService = mFactory.newRpcService(PayWayFreeService.class, romaingHost + "/web_wallet/passenger");
        }
    }

    /**
     * Returns a fresh map on each call, so callers may add keys freely. Only the nine entries put
     * before the signature line are passed to Signature.generateSignature2. uuid, fcityid,
     * whatever addCommonParam adds, and the keys callers add later are all outside the signed set.
     */
    public static HashMap<String, Object> creatUrl_Phenix(Context context) {
        // Must run first so that MD5_SERIALNO is filled before it is put as uuid below.
        initCommParam(context);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // 公共参数
        params.put("terminal_id", 1);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(context));
        params.put("vcode", String.valueOf(WsgSecInfo.m(context)));
        params.put("version", WsgSecInfo.q(context));
        params.put("appversion", WsgSecInfo.q(context));
        params.put("suuid", WsgSecInfo.C(context));
        params.put("channel", "0");
        params.put("datatype", "1");
        // The value is the literal prefix test followed by the lowercase MD5 of the SUUID
        // concatenated with PayConstants.SIGN_KEY.
        params.put("cancel", "test" + MD5.toMD5(SUUIDHelper.getDiDiSUUID() + PayConstants.SIGN_KEY).toLowerCase());
        // -------sig签名
        String sig = Signature.generateSignature2(params);
        params.put("sig", sig);
        
        params.put("uuid", MD5_SERIALNO);
        params.put("fcityid", PayCommonParamsUtil.getInstance()
                .getStartCityId());
       // Callers receive the map that addCommonParam returns, and they add their own keys to that
       // map.
       return PayCommonParamsUtil.getInstance().addCommonParam(params, context);
    }

    /**
     * Synchronized on the class so that two threads never compute the caches at once. MD5_SERIALNO
     * is built from CPU_ID, so CPU_ID must be filled first. Once MD5_SERIALNO is non-empty it is
     * not rebuilt, even if CPU_ID changes.
     */
    private static synchronized void initCommParam(Context context) {
        if (TextUtils.isEmpty(CPU_ID)) {
            CPU_ID = WsgSecInfo.A(context);
        }
        if (TextUtils.isEmpty(MD5_SERIALNO)) {
            MD5_SERIALNO = MD5.toMD5(
                    "1_" + WsgSecInfo.C(context) + "2_" + WsgSecInfo.C(context) + "3_" + CPU_ID
            );
        }
    }

    /**
     * 获取签约状态
     */
    public void getSignStatus(final RpcService.Callback<SignStatus> callback) {
        // Only this request prefers the roaming-host service; every other method in this class
        // uses mService.
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        if (mGlobalService != null) {
            mGlobalService.getSignStatus(params, callback);
        } else {
            mService.getSignStatus(params, callback);
        }
    }

    /**
     * 获取微信代扣列表状态
     *
     * @param callback
     */
    public void getWxAgentStatus(final RpcService.Callback<SignStatus> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        mService.getWxAgentStatus(params, new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                // Entries are sorted into fields only when errNo is 0. Otherwise, or for a null or
                // empty list, the response is forwarded unchanged.
                if (signStatus.errNo == 0) {
                    if (signStatus.signInfoArrayList != null && signStatus.signInfoArrayList.size() > 0) {
                        // Each entry is tested against every field. An entry with defaultFlag 1
                        // also fills its channel field, and when two entries share a channelId the
                        // later one wins. For example, the list [133 with defaultFlag 1, 136] sets
                        // signInfo_weixin and signInfoDefault to the first entry and signInfoBank
                        // to the second.
                        for (SignInfo dtdPayWayListInfo : signStatus.signInfoArrayList) {
                            if (dtdPayWayListInfo.channelId == 133) {
                                signStatus.signInfo_weixin = dtdPayWayListInfo;
                            }
                            if (dtdPayWayListInfo.channelId == 134) {
                                signStatus.signInfoAlipay = dtdPayWayListInfo;
                            }
                            if (dtdPayWayListInfo.defaultFlag == 1) {
                                signStatus.signInfoDefault = dtdPayWayListInfo;
                            }
                            if (dtdPayWayListInfo.channelId == 136) {
                                signStatus.signInfoBank = dtdPayWayListInfo;
                            }
                            if (dtdPayWayListInfo.channelId == 144) {
                                signStatus.signInfoQQ = dtdPayWayListInfo;
                            }
                            if (dtdPayWayListInfo.channelId == 150) {
                                signStatus.signInfoCreditCard = dtdPayWayListInfo;
                            }
                            if (dtdPayWayListInfo.channelId == 152) {
                                signStatus.signInfoPaypal = dtdPayWayListInfo;
                            }
                        }
                    }
                }
                // Reached for every transport success, including server errors with a non-zero
                // errNo, so callers must still check errNo.
                callback.onSuccess(signStatus);
            }

            @Override
            public void onFailure(IOException e) {
                // Transport failures pass straight through without touching any field.
                callback.onFailure(e);
            }
        });
    }


    /**
     * 设置默认签约通道
     */
    public void setDefaultPayAgentChannel(int channelId, final RpcService.Callback<SignInfo> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        // Sent as a decimal string, like every numeric value the request methods add to the base
        // map.
        params.put("channel_id", String.valueOf(channelId));
        mService.setDefaultPayAgentChannel(params, callback);
    }

    /**
     * 进入微信代扣落地加载数据的轮训接口
     *
     * @param callback
     */
    public void getWxAgentStatusPollingQuery(int polling_times, int channelId, String planId, String aliPayUserId, RpcService.Callback<SignStatus> callback) {
        // Convenience overload that passes action_type 0, which leaves action_type out of the
        // request.
        getWxAgentStatusPollingQuery(polling_times, channelId, planId, aliPayUserId, 0, callback);
    }

    public void cancelWxAgentBind(int channelId, String planId, RpcService.Callback<SignCancelResult> callback) {
        // Same as the four-argument form with action_type 0, so no action_type key is sent.
        cancelWxAgentBind(channelId, planId, 0, callback);
    }

    /**
     * 解除签约
     *
     * @param channelId 签约通道
     */
    public void cancelWxAgentBind(int channelId, String planId, int action_type, RpcService.Callback<SignCancelResult> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put("channel_id", String.valueOf(channelId));
        // plan_id is omitted only for null; an empty string is still sent.
        if (planId != null) {
            params.put("plan_id", planId);
        }
        if (action_type != 0) {
            params.put("action_type", String.valueOf(action_type));
        }
        mService.cancelWxAgentBind(params, callback);
    }

    /**
     * 进入签约界面
     */
    public void doWxAgentBind(int bindType, int channelId, int bankPaySwitch, String planId, RpcService.Callback<SignResult> callback) {
        // bind_type, channel_id and bank_pay_switch are always sent; plan_id is sent only when it
        // is non-null.
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put("bind_type", String.valueOf(bindType));
        params.put("channel_id", String.valueOf(channelId));
        params.put("bank_pay_switch", String.valueOf(bankPaySwitch));
        if (planId != null) {
            params.put("plan_id", planId);
        }
        mService.doWxAgentBind(params, callback);
    }

    /**
     * 进入微信代扣落地加载数据的轮训接口
     *
     * @param callback
     */
    public void getWxAgentStatusPollingQuery(int polling_times, int channelId, String planId, String aliPayUserId, int action_type, RpcService.Callback<SignStatus> callback) {
        // Sends one request per call and keeps no counter; the caller supplies polling_times on
        // each round.
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put("polling_times", String.valueOf(polling_times));
        params.put("channel_id", String.valueOf(channelId));
        if (planId != null) {
            params.put("plan_id", planId);
        }
        // Unlike plan_id, which is skipped only for null, alipay_user_id is skipped for both null
        // and empty strings through TextUtil.isEmpty.
        if (!TextUtil.isEmpty(aliPayUserId)) {
            params.put("alipay_user_id", aliPayUserId);
        }
        if (action_type != 0) {
            params.put("action_type", String.valueOf(action_type));
        }
        mService.getWxAgentStatusPollingQuery(params, callback);
    }

    /**
     * Sends through the recordGuideCount endpoint, with the from argument sent as channel_id.
     */
    public void logShowGuidet(int actionFrom, int from, int productLine, RpcService.Callback<PayBaseResponse> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        // For example, actionFrom 2 with productLine 5 sends product_line=5, while actionFrom 1
        // with the same productLine sends no product_line.
        if (productLine != 0 && actionFrom == 2) {
            params.put("product_line", String.valueOf(productLine));
        }
        params.put("channel_id", String.valueOf(from));
        mService.recordGuideCount(params, callback);
    }

    public void recordGuideCount(int actionFrom, RpcService.Callback<PayBaseResponse> callback) {
        HashMap<String, Object> params = creatUrl_Phenix(mContext);
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        // Here actionFrom is sent as product_line.
        params.put("product_line", String.valueOf(actionFrom));
        // Puts datatype again with the same value 1 that creatUrl_Phenix already set.
        params.put("datatype", "1");
        mService.recordGuideCount(params, callback);
    }

    // 代扣服务
    @Timeout(connectTimeout = 30000L)
    public interface PayWayFreeService extends RpcService {

        @Path("/canShowGuide")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object showSignGuide(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignGuide> callback);

        @Path("/logShowGuide")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object logShowGuide(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<PayBaseResponse> callback);

        @Path("/recordGuideCount")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object recordGuideCount(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<PayBaseResponse> callback);

        @Path("/withholdPollingQuery")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object getWxAgentStatusPollingQuery(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

        @Path("/setDefaultChannel")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object setDefaultPayAgentChannel(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignInfo> callback);

        /**
         * getSignStatus and getWxAgentStatus call the same /withholdSignInfo path. They differ
         * only in their SignStore wrappers, where the latter sorts entries by channel before the
         * callback.
         */
        @Path("/withholdSignInfo")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object getSignStatus(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

        @Path("/withholdSignInfo")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object getWxAgentStatus(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

        @Path("/withholdSign")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object doWxAgentBind(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

        @Path("/withholdCancel")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object cancelWxAgentBind(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignCancelResult> callback);

    }
}
