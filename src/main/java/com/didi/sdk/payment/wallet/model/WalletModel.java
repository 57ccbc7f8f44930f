/*
 * Builds the form request for the wallet home query and posts it through RpcServiceWallet. The
 * caller's parameters travel as one JSON string, next to a fixed terminal id and the language,
 * currency and start city read from PayCommonParamsUtil.
 */
package com.didi.sdk.payment.wallet.model;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.wallet.net.RpcServiceWallet;
import com.didi.sdk.payment.wallet.net.entity.RpcWallet;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class WalletModel extends BaseModel implements IWalletModel {

    /**
     * Read on every query, so reassigning it changes the host for later requests.
     */
    public static String WALLET_URL = "https://pay.example";

    public WalletModel(Context context) {
        super(context);
    }

    @Override
    public void query(HashMap<String, Object> param, ResultCallback<RpcWallet> callback) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(param);

        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("terminal_id", 1);
        requestMap.put("walletParam", jsonStr);
        final Object currency = PayCommonParamsUtil.getInstance().getCurrency();
        final String lang = PayCommonParamsUtil.getInstance().getLang();
        // A null language or currency is sent as an empty string rather than left out.
        if (lang == null){
            requestMap.put("lang", "");
        } else {
            requestMap.put("lang", lang);
        }
        if (currency == null){
            requestMap.put("currency", "");
        } else {
            requestMap.put("currency", currency);
        }
        requestMap.put("fcityid", PayCommonParamsUtil.getInstance().getStartCityId());

        // The response reaches the caller only through callback, which runs on the main thread.
        getService(RpcServiceWallet.class, WALLET_URL)
                .getWalletInfo(requestMap, callback);
    }

}
