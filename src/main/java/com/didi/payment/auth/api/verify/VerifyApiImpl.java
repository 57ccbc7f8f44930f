/*
 * Builds parameter maps for four payment-channel requests and sends them through a VerifyService
 * proxy created once in the constructor for BASE_URL plus PAY_PATH. Each request carries the token
 * read through PayBaseParamUtil and the base params with lat, lng, city_id and suuid removed. The
 * other calls nest those base params under publicParam, while submitVerify uses them as the top
 * level of the request. getVerify is submitVerify with no app source, product 0 and no amount.
 * Results come back through the RpcService callback passed in.
 */
package com.didi.payment.auth.api.verify;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.open.api.IVerifyApi;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyApiImpl implements IVerifyApi {
    /**
     * RPC proxy created in the constructor and used by every request.
     */
    public VerifyService verifyService;
    public Context context;

    public static final String BASE_URL = "https://pay.payment.example";

    public static final String PAY_PATH = "/web_wallet/passenger/pay";
    /**
     * Keys removed from the base params by removeLocationParams; of these, only suuid is put back,
     * and only by getBindUrl.
     */
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String CITY_ID = "city_id";
    public static final String SUUID = "suuid";

    //params
    public static final String TOKEN = "token";
    /**
     * Request field names; channel and product ids are sent as strings.
     */
    public static final String UNIFIED_PRODUCT_ID = "unifiedProductId";
    public static final String PARAMS = "params";
    public static final String BUSINESS_CHANNEL_LIST = "businessChannelList";
    public static final String PRICE = "price";
    public static final String APP_SOURCE = "appSource";
    public static final String CHANNEL_ID = "channel_id";
    public static final String PUBLIC_PARAM = "publicParam";

    public static final String OPEN_ID = "open_id";
    public static final String AUTH_CODE = "auth_code";
    public static final String OPEN_KEY = "open_key";
    public static final String OP_TYPE = "op_type";

    /**
     * opType codes for submitIdentity; each one picks the field that carries nominatedParam.
     */
    public static final int OP_TYPE_OPEN_ID = 1;
    public static final int OP_TYPE_AUTH_CODE = 2;
    public static final int OP_TYPE_OPEN_KEY = 3;


    public VerifyApiImpl(Context context) {
        this.context = context;
        // The proxy is bound to the pay path under BASE_URL, and each VerifyService method gives
        // its own @Path.
        verifyService =  new RpcServiceFactory(context).newRpcService(VerifyService.class, BASE_URL + PAY_PATH);

    }


    @Override
    public void getBindUrl(int channelId, RpcService.Callback<BindUrlBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put(TOKEN, PayBaseParamUtil.getStringParam(context, TOKEN));
        params.put(CHANNEL_ID, String.valueOf(channelId));

        // suuid, removed by getPublicParams, is put back into the nested public params only here;
        // a null map is sent as it is.
        Map<String, Object> publicParams = getPublicParams();
        if (publicParams != null) {
            publicParams.put(SUUID, PayBaseParamUtil.getStringParam(context, SUUID));
        }
        // The public params go as one nested value under publicParam, not as top-level fields.
        params.put(PUBLIC_PARAM, publicParams);
        verifyService.bindChannel(params, callback);
    }

    @Override
    public void getIdentity(int channelId, int productId, RpcService.Callback<IdentityBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put(TOKEN, PayBaseParamUtil.getStringParam(context, TOKEN));
        params.put(CHANNEL_ID, String.valueOf(channelId));
        params.put(UNIFIED_PRODUCT_ID, String.valueOf(productId));
        params.put(PUBLIC_PARAM, getPublicParams());
        verifyService.verifyIdentity(params, callback);
    }

    @Override
    public void getVerify(RpcService.Callback<VerifyBean> callback) {
        // Reuses submitVerify with no appSource, product 0 and no amount, so only the base params,
        // the token and unifiedProductId "0" are sent.
        submitVerify(null, 0, false, 0, callback);
    }

    @Override
    public void submitIdentity(int channelId, int productId, int opType, String nominatedParam, RpcService.Callback<IdentityBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put(TOKEN, PayBaseParamUtil.getStringParam(context, TOKEN));
        params.put(CHANNEL_ID, String.valueOf(channelId));
        params.put(UNIFIED_PRODUCT_ID, String.valueOf(productId));

        // The key stays empty for an unknown opType, and then neither op_type nor the nominated
        // field is sent.
        String nominatedParamKey = "";

        switch (opType) {
            case OP_TYPE_OPEN_ID:
                nominatedParamKey = OPEN_ID;
                break;
            case OP_TYPE_AUTH_CODE:
                nominatedParamKey = AUTH_CODE;
                break;
            case OP_TYPE_OPEN_KEY:
                nominatedParamKey = OPEN_KEY;
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(nominatedParamKey)) {
            params.put(OP_TYPE, String.valueOf(opType));
            // For example opType 2 sends op_type "2" and auth_code set to nominatedParam.
            params.put(nominatedParamKey, nominatedParam);
        }
        params.put(PUBLIC_PARAM, getPublicParams());
        verifyService.verifyIdentityWithOpType(params, callback);
    }

    @Override
    public void submitVerify(String appSource, int productId, boolean hasAmount, int amount, RpcService.Callback<VerifyBean> callback) {
        // Here the base params are the top level of the request, with the token and other fields
        // added beside them.
        Map<String, Object> params = getPublicParams();
        params.put(TOKEN, PayBaseParamUtil.getStringParam(context, TOKEN));

        // appSource is sent only when it is non-empty.
        if (!TextUtils.isEmpty(appSource)) {
            params.put(APP_SOURCE, appSource);
        }
        params.put(UNIFIED_PRODUCT_ID, String.valueOf(productId));

        // Only when hasAmount is true: params becomes a JSON string holding businessChannelList
        // [153], and price carries amount as an Integer.
        if (hasAmount)
            try {
                JSONObject paramsSub = new JSONObject();
                JSONArray businessChannelList = new JSONArray();
                businessChannelList.put(Integer.valueOf("153"));

                paramsSub.put(BUSINESS_CHANNEL_LIST, businessChannelList);
                params.put(PARAMS, paramsSub.toString());

                //price
                params.put(PRICE, amount);
            } catch (JSONException e) {
                // On JSONException the trace is printed and the request still goes out, without
                // whichever fields were not yet added.
                e.printStackTrace();
            }
        // The same map is handed over as both body and query in VerifyService.
        verifyService.queryChannelList(params, callback);
    }

    // 获取公共参数
    public final HashMap<String, Object> getPublicParams() {
        // Base params come from PayBaseParamUtil, and the location keys and suuid are removed from
        // that same map before it is returned.
        HashMap<String, Object> paramsMap = PayBaseParamUtil.getBaseParams(context);

        removeLocationParams(paramsMap);

        return paramsMap;
    }

    public static void removeLocationParams(HashMap<String, Object> paramsMap) {
        // A null map is left as it is.
        if (paramsMap == null) {
            return;
        }
        // Each of lat, lng, city_id and suuid is removed only if present.
        if (paramsMap.containsKey(LAT)) {
            paramsMap.remove(LAT);
        }
        if (paramsMap.containsKey(LNG)) {
            paramsMap.remove(LNG);
        }
        if (paramsMap.containsKey(CITY_ID)) {
            paramsMap.remove(CITY_ID);
        }
        if (paramsMap.containsKey(SUUID)) {
            paramsMap.remove(SUUID);
        }

    }
}
