/*
 * Turns presenter parameter maps into request bodies and sends them through RpcWalletListService.
 * The constructor resolves the host once. The voucher, insurance and main-list queries wrap the
 * caller's map with buildListParams, while the main query adds fields to the map with
 * buildMainParams and uses the JSON endpoint. Both builders read the base params and the lang
 * value from WsgSecInfo.W on every call, so currency and city reflect the state at request time.
 */
package com.didi.payment.wallet.china.wallet.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.RoamingUtil;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WalletModel extends BaseModel implements IWalletModel {

    /**
     * Fallback host used when the roaming lookup gives nothing.
     */
    public static final String DEFAULT_URL = "https://api.example";
    public Context context;
    public RpcWalletListService rpcService;

    public WalletModel(Context context) {
        super(context);
        this.context = context;
        String host = RoamingUtil.getRoamingHost(context);
        // TextUtils.isEmpty is true for both null and "", so either case falls back to
        // DEFAULT_URL.
        if (TextUtils.isEmpty(host)) {
            host = DEFAULT_URL;
        }
        // The service is bound to this host once; this instance keeps using it for every later
        // query.
        rpcService = getService(RpcWalletListService.class, host);
    }

    @Override
    public void queryVoucherList(HashMap<String, Object> params, ResultCallback<RpcVoucherListModel> callback) {
        Map<String, Object> map = buildListParams(params);
        rpcService.fetchCouponList(map, callback);
    }

    @Override
    public void queryInsuranceList(HashMap<String, Object> params, ResultCallback<RpcInsuranceListModel> callback) {
        Map<String, Object> map = buildListParams(params);
        rpcService.fetchInsuranceList(map, callback);
    }

    @Override
    public void queryWalletMain(HashMap<String, Object> params, ResultCallback<RpcWalletMainModel> callback) {
        // Only this query sends the caller's own keys at the top level of the body instead of
        // wrapping them.
        Map<String, Object> map = buildMainParams(params);
        rpcService.fetchWalletHome(map, callback);
    }

    @Override
    public void queryWalletMainList(HashMap<String, Object> params, ResultCallback<RpcWalletMainListModel> callback) {
        Map<String, Object> map = buildListParams(params);
        rpcService.queryWalletHome(map, callback);
    }

    public final Map<String, Object> buildMainParams(HashMap<String, Object> params) {
        // A null map is returned as null with nothing added. Otherwise lang and currency are
        // written into the caller's map itself, replacing any entries under those keys.
        if (params != null) {
            Map<String, String> baseParams = PayBaseParamUtil.getBaseParams(context);
            Object currency = baseParams.get("currency");
            String lang = WsgSecInfo.W(context);
            params.put("lang", lang);
            // A missing currency is sent as an empty string rather than left out.
            if (currency != null) {
                params.put("currency", currency);
            } else {
                params.put("currency", "");
            }
        }
        return params;
    }

    public final Map<String, Object> buildListParams(HashMap<String, Object> walletParam) {
        Map<String, String> baseParams = PayBaseParamUtil.getBaseParams(context);
        String lang = WsgSecInfo.W(context);
        // The whole caller map travels as one JSON string field. For example, {type=1} becomes
        // walletParam={"type":1}, and a null map becomes the text null.
        String walletParamStr = new Gson().toJson(walletParam);
        Map<String, Object> map = new HashMap<>();
        // fcityid is null when the base params have no trip_city_id entry.
        map.put("fcityid", baseParams.get("trip_city_id"));
        map.put("walletParam", walletParamStr);
        Object currency = baseParams.get("currency");
        if (currency != null) {
            map.put("currency", currency);
        } else {
            // As in buildMainParams, a missing currency becomes "".
            map.put("currency", "");
        }
        map.put("lang", lang);
        return map;
    }

}
