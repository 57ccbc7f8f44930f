/*
 * Contract for the DiDiPay helper. It opens its pages (bind card, password check, auth, pay, real
 * name, recharge, withdraw), runs payments from parameter maps, and serializes JSON. Of the
 * methods that take a callback, only openPage uses DiDiPayCallBack; the rest use
 * DiDiPayCompleteCallBack.
 */
package com.didi.paysdk_business_base.didipay;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface DiDiPayInter {

    Map<String, String> getCommonParams(Context context);

    void openBindCard(Context context, String params, DiDiPayCompleteCallBack callBack);

    void openPage(@NonNull Context context, String params, DiDiPayCallBack callback);

    void payWithParams(Context context, HashMap<String, Object> params, HashMap<String, String> extras, DiDiPayCompleteCallBack callBack);

    void openVerifyPwd(Context context, String params, DiDiPayCompleteCallBack callback);

    void openAuthPage(@NonNull Context context, String params, DiDiPayCompleteCallBack callback);

    void openPayPage(@NonNull Context context, String params, DiDiPayCompleteCallBack callBack);

    String serializeJson(@NonNull JSONObject object);

    /**
     * Unlike payWithParams, this method also takes a channelId. signAndPay likewise takes a
     * channelId, plus a tokenId.
     */
    void payWithExtras(Context context, String channelId, HashMap<String, Object> params, HashMap<String, String> extraParam, DiDiPayCompleteCallBack callback);

    void openRealNamePage(@NonNull Context context, String params, DiDiPayCompleteCallBack callBack);

    void signAndPay(Context context, String channelId, String tokenId, Map<String, String> params, DiDiPayCompleteCallBack callback);

    void openRechargePage(@NonNull Context context, String params, DiDiPayCompleteCallBack callback);

    void openWithdrawPage(@NonNull Context context, String params, DiDiPayCompleteCallBack callback);
}
