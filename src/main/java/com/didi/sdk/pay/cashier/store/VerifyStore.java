/*
 * A deprecated singleton that sends the payment and recharge requests for binding a card by phone
 * number. Each public method builds a fresh map of parameters from the user token, its own
 * arguments and the shared common parameters, then passes it with the caller's callback to the
 * matching method of VerifyService. The RPC service is created once, from the static context and
 * BASE_URL, so setContext must run before the first getInstance call. Results come back only
 * through the callbacks, which the interface marks for the main thread; the methods themselves
 * return nothing.
 */
package com.didi.sdk.pay.cashier.store;

import android.content.Context;

import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.base.PayRpcServiceFactory;
import com.didi.sdk.pay.cashier.model.ChannelLinkModel;
import com.didi.sdk.pay.cashier.model.ChannelModel;
import com.didi.sdk.pay.cashier.model.IdentityModel;
import com.didi.sdk.pay.cashier.model.RechargeChannelModel;
import com.didi.sdk.pay.cashier.model.RechargeModel;
import com.didi.sdk.pay.cashier.model.RechargeQueryModel;
import com.didi.sdk.pay.cashier.model.SignChannelModel;
import com.didi.sdk.pay.cashier.model.SignStatusModel;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号绑卡的 Store 管理类
 *
 * @Deprecated
 */
@Deprecated
public class VerifyStore {

    /**
     * Request parameter keys. KEY_CHANNEL_ID and CHANNEL_ID hold the same key, so maps built with
     * either one name the same field.
     */
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_PRODUCT_ID = "unifiedProductId";
    public static final String KEY_OP_TYPE = "op_type";
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_AUTH_CODE = "auth_code";
    public static final String KEY_OPEN_KEY = "open_key";
    public static final String KEY_VERIFY_PARAMS = "params";
    public static final String KEY_PUBLIC_PARAM = "publicParam";
    public static final String CARD_TYPE = "card_type";
    public static final String AMOUNT = "amount";
    public static final String ORDER_ID = "order_id";
    public static final String POLLING_COUNT = "polling_count";
    public static final String CHANNEL_ID = "channel_id";
    public static final String SOURCE = "card_recharge_source";

    /**
     * Values for op_type in fetchIdentity; each one chooses which key carries the value argument.
     */
    public static final int OP_TYPE_OPEN_ID = 1;
    public static final int OP_TYPE_AUTH_CODE = 2;
    public static final int OP_TYPE_OPEN_KEY = 3;

    /**
     * 支付接口的 Service - 手机号绑卡
     */
    public interface VerifyService extends RpcService {

        /**
         * 获取渠道列表
         *
         * @param params
         * @param callback
         * @return
         */
        @Path("passenger/pay/channel/list")
        @Post
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object fetchChannels(@QueryParameter("") @BodyParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<ChannelModel> callback);

        /**
         * 查询充值渠道
         *
         * @param params
         * @param callback
         * @return
         */
        @Path("passenger/recharge/channel/list")
        @Post
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object fetchRechargeChannels(@QueryParameter("") @BodyParameter("") Map<String, Object> params,
                                     @TargetThread(ThreadType.MAIN) Callback<RechargeChannelModel> callback);

        /**
         * 查询支付渠道
         *
         * @param params
         * @param callback
         * @return
         */
        @Path("passenger/pay/withhold/channel/list")
        @Post
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object fetchSignChannels(@QueryParameter("") @BodyParameter("") Map<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) Callback<SignChannelModel> callback);

        /**
         * 查询指定渠道的已开通卡号
         *
         * @param params
         * @param callback
         * @return
         */
        @Path("passenger/pay/withhold/sign/info")
        @Post
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object fetchSignStatus(@QueryParameter("") @BodyParameter("") Map<String, Object> params,
                               @TargetThread(ThreadType.MAIN) Callback<SignStatusModel> callback);


        /**
         * 提交身份信息
         *
         * @param params
         * @param callback
         * @return
         */
        @Path("passenger/pay/channel/identity/verify")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object fetchIdentity(@BodyParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<IdentityModel> callback);

        /**
         * 获取绑卡链接
         *
         * @param params
         * @param caller
         * @return
         */
        @Path("passenger/pay/channel/bind")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object fetchBindLink(@BodyParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<ChannelLinkModel> caller);


        /**
         * 充值接口
         * 
         * @param params
         * @param callback
         * @return
         */
        @Path("external/card/recharge")
        @Post
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object recharge(@QueryParameter("") @BodyParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<RechargeModel> callback);

        /**
         * 获取充值结果
         *
         * @param params
         * @param callback
         * @return
         */
        @Path("external/card/recharge/result/query")
        @Post
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object fetchRechargeResult(@QueryParameter("") @BodyParameter("") Map<String, Object> params,
                                   @TargetThread(ThreadType.MAIN) Callback<RechargeQueryModel> callback);

    }

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static VerifyStore sInstance;
    
    /**
     * Holds the application context stored by setContext; the constructor and every request read
     * it.
     */
    private static Context mContext;
    
    /**
     * Read only once, in the constructor; changing it after the first getInstance call does not
     * affect the service that already exists.
     */
    public static String BASE_URL = "https://pay.wallet.example/web_wallet/";

    /**
     * The factory comes from the pay module for mContext and is used only to build mService.
     */
    private final RpcServiceFactory mFactory;
    private final VerifyService mService;

    /**
     * Private so that getInstance is the only way in; if setContext has not run yet, mContext is
     * null when the factory is fetched.
     */
    private VerifyStore() {
        mFactory = PayRpcServiceFactory.getRpcServiceFactory(mContext);
        mService = mFactory.newRpcService(VerifyService.class, BASE_URL);
    }

    /**
     * Synchronized, so threads that call it at the same time still get a single instance.
     */
    public synchronized static VerifyStore getInstance() {
        if (sInstance == null) {
            sInstance = new VerifyStore();
        }
        return sInstance;
    }

    /**
     * 初始化context
     * 
     * @param context
     */
    public static void setContext(Context context) {
        // Keeps the application context instead of the one passed in, so the static field does not
        // hold an Activity; a null context throws here.
        mContext = context.getApplicationContext();
    }

    /**
     * 获取渠道信息
     * 
     * @param productId
     * @param isIdentityChannel 是否获取绑银行卡成功后授权组合支付
     * @param callback
     */
    public void fetchChannels(int productId, boolean isIdentityChannel, RpcService.Callback<ChannelModel> callback) {
        // The token is put first; addCommonParam then adds the shared fields and returns the map
        // used from here on.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put("unifiedProductId", String.valueOf(productId));
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);
        // Adds the JSON string {"businessChannelList":[153]} under "params" to the map returned by
        // addCommonParam.
        if (isIdentityChannel) {
            try {
                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray();
                array.put(153);
                object.put("businessChannelList", array);
                params.put(KEY_VERIFY_PARAMS, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mService.fetchChannels(params, callback);
    }

    /**
     * 获取充值渠道信息
     * 
     * @param productId
     * @param callback
     */
    public void fetchRechargeChannels(int productId, RpcService.Callback<RechargeChannelModel> callback) {
        // Only the token and the common parameters are sent; productId is not put into the map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);
        mService.fetchRechargeChannels(params, callback);
    }

    /**
     * 获取支付渠道信息
     * 
     * @param productId
     * @param callback
     */
    public void fetchSignChannels(int productId, RpcService.Callback<SignChannelModel> callback) {
        // Same parameters as fetchChannels without the identity option: token, unifiedProductId as
        // a string, then the common parameters.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put("unifiedProductId", String.valueOf(productId));
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);
        mService.fetchSignChannels(params, callback);
    }

    /**
     * 提交身份信息
     */
    public void fetchIdentity(int channelId, int productId, int type, String value,
            RpcService.Callback<IdentityModel> callback) {
        // The body is form-encoded, so the common parameters go in as one JSON string under
        // publicParam instead of being merged into the map.
        Map<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put(CHANNEL_ID, String.valueOf(channelId));
        params.put("unifiedProductId", String.valueOf(productId));
        // op_type is always sent. A type other than 1, 2 or 3 matches no case, so value is left
        // out; for example type 2 with "abc" adds auth_code=abc.
        params.put(KEY_OP_TYPE, String.valueOf(type));
        switch (type) {
        case OP_TYPE_OPEN_ID:
            params.put(KEY_OPEN_ID, value);
            break;
        case OP_TYPE_AUTH_CODE:
            params.put(KEY_AUTH_CODE, value);
            break;
        case OP_TYPE_OPEN_KEY:
            params.put(KEY_OPEN_KEY, value);
            break;
        }
        // publicParam is added after the switch, so it is present whatever the type.
        params.put(KEY_PUBLIC_PARAM, PayCommonParamsUtil.getInstance().createCommonParamJson(mContext));
        mService.fetchIdentity(params, callback);
    }

    /**
     * 获取绑卡链接
     * 
     * @param channelId
     * @param callback
     */
    public void fetchLink(int channelId, RpcService.Callback<ChannelLinkModel> callback) {
        // Form-encoded like fetchIdentity: the token, the channel id as a string and the common
        // parameters as one JSON string.
        Map<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put(CHANNEL_ID, String.valueOf(channelId));
        params.put(KEY_PUBLIC_PARAM, PayCommonParamsUtil.getInstance().createCommonParamJson(mContext));
        mService.fetchBindLink(params, callback);
    }
    
    /**
     * 发起充值
     * 
     * @param cardType
     * @param amount
     * @param channelId
     * @param callback
     */
    public void recharge(int cardType, int amount, int channelId, RpcService.Callback<RechargeModel> callback) {
        // The card type, amount and channel id are sent as decimal strings; for example amount
        // 1000 becomes "1000". No unit conversion is done here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put(CARD_TYPE, String.valueOf(cardType));
        params.put(AMOUNT, String.valueOf(amount));
        params.put(CHANNEL_ID, String.valueOf(channelId));
        // card_recharge_source is stored as the Integer 2, not as a string.
        params.put(SOURCE, 2);
        // The common parameters are merged into the returned map last, after the recharge fields.
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);
        mService.recharge(params, callback);
    }

    /**
     * 获取充值结果
     *
     * @param orderId
     * @param pollingCount
     * @param channelId
     * @param callback
     */
    public void fetchRechargeResult(String orderId, int pollingCount, int channelId, RpcService.Callback<RechargeQueryModel> callback) {
        // Builds the query for one recharge order; the caller supplies the polling count and
        // passes it on as a string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        params.put(POLLING_COUNT, String.valueOf(pollingCount));
        params.put(ORDER_ID, orderId);
        // The channel id goes into the map as a boxed Integer, unlike recharge, which converts it
        // to a string.
        params.put(CHANNEL_ID, channelId);
        params = PayCommonParamsUtil.getInstance().addCommonParam(params, mContext);
        mService.fetchRechargeResult(params, callback);
    }
}
