/*
 * Sends the wallet query through the RpcServiceWallet service at BASE_URL. query wraps the
 * caller's parameters as one JSON string and adds terminal, language, currency and city fields
 * taken from the shared base parameters. Those are read with context, which the constructor sets
 * before any query.
 */
package com.didi.payment.wallet.china.wallet_old.model;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.wallet.china.wallet_old.net.RpcServiceWallet;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WalletModel extends BaseModel implements IWalletModel {

    public static String BASE_URL = "https://pay.diditaxi.com.cn";
    public Context context;

    @Override
    public void query(HashMap<String, Object> params, ResultCallback<RpcWallet> callback) {
        // The whole map becomes one string value, so a map with key a and value 1 is sent as
        // walletParam {"a":1}.
        String paramStr = new Gson().toJson(params);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("terminal_id", 1);
        map.put("walletParam", paramStr);
        Map<String, Object> baseParamMap = PayBaseParamUtil.getBaseParams(context);
        Object currencyObj = baseParamMap.get("currency");
        Object languageObj = baseParamMap.get("lang");
        if (languageObj == null) {
            map.put("lang", "");
        } else {
            map.put("lang", languageObj);
        }
        // A missing lang or currency becomes "", while fcityid is copied as it is and may be null.
        if (currencyObj == null) {
            map.put("currency", "");
        } else {
            map.put("currency", currencyObj);
        }
        map.put("fcityid", baseParamMap.get("trip_city_id"));
        getService(RpcServiceWallet.class, BASE_URL).getWalletInfo(map, callback);
    }

    public WalletModel(Context context) {
        super(context);
        this.context = context;
    }
}
