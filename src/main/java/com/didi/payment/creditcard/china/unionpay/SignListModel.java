/*
 * Builds request maps for the card-signing endpoints of SignListService and sends them with the
 * caller's callback. Every request carries the token from PayBaseParamUtil. requestSign and
 * verifyCode put sensitive fields into a JSON object, encrypt it with the cached AES key from
 * EncryptKeyInfo and send that key, encrypted with the public key, alongside. The constructor sets
 * up the service against Server's base URL, so an instance must exist before any call.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.EncryptKeyInfo;
import com.didi.payment.creditcard.china.model.bean.BaseResponse;
import com.didichuxing.foundation.gson.GsonAdapter;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignListModel {

    public static final String TOKEN_KEY = "token";
    public static final String CARD_NO_KEY = "card_no";
    public static final String MESSAGE_KEY = "message";

    public Context context;
    public SignListService service;

    public SignListModel(Context context) {
        this.context = context;
        // Sets the static context on DidipayRiskUtil before the service is built.
        DidipayRiskUtil.setContext(context);
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        String baseUri = Server.getBaseUrl(context);
        service = rpcServiceFactory.newRpcService(SignListService.class,baseUri);
    }

    /**
     * Sends the card number and token as plain body fields to getCardInfo.
     */
    public void queryCardInfo(final String card_no, RpcService.Callback<SignStatus> callback){
        Map<String, Object> data = new HashMap<>();
        data.put(CARD_NO_KEY, card_no);
        data.put(TOKEN_KEY, PayBaseParamUtil.getStringParam(context,TOKEN_KEY));
        service.getCardInfo(data, callback);
    }

    /**
     * The CVV and code travel only inside the encrypted content, never as plain fields.
     */
    public void verifyCode(String actionId,String code,String cvv, RpcService.Callback<SignStatus> callback){
        // action_id ties this check to the sign request that returned it.
        Map<String, Object> data = new HashMap<>();
        data.put("action_id", actionId);
        data.put(TOKEN_KEY, PayBaseParamUtil.getStringParam(context,TOKEN_KEY));

        //敏感字段加密后放入encrypt_key_content
        EncryptKeyInfo encryptKeyInfo = new EncryptKeyInfo();
        JSONObject jsonObject = new JSONObject();
        String encryptKeyContent = "";
        // On a JSONException the content stays empty, yet the key is still encrypted and the
        // request still sent.
        try {
            jsonObject.put("cvv", cvv);
            jsonObject.put("code", code);
            encryptKeyContent = LianLianEncryptUtils.encryptWithAesKey(jsonObject.toString(),encryptKeyInfo.getCachedKey());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Encrypts the same cached key that encrypted the content, so the receiver can recover it
        // and decrypt encrypt_key_content.
        String encryptKey = encryptKeyInfo.encrypt(encryptKeyInfo.getCachedKey(),encryptKeyInfo.getPublicKey());
        data.put("encrypt_key", encryptKey);
        data.put("encrypt_key_content", encryptKeyContent);

        service.checkMessage(data,callback);
    }

    public void requestSign(String cardNo, String cell, String area_code, String area_code_name,String expire_time,String cvv, String card_id,String country_id, RpcService.Callback<SignStatus> callback) {
        new GsonAdapter().createGson();
        Map<String, Object> data = new HashMap<>();
        // Token, area code, area name, card id and country id travel as plain fields. Empty
        // strings from the fragment mean the stored values are kept.
        data.put(TOKEN_KEY, PayBaseParamUtil.getStringParam(context,TOKEN_KEY));
        data.put("area_code", area_code);
        data.put("area_code_name",area_code_name);
        data.put("card_id", card_id);
        data.put("country_id", country_id);

        //敏感字段加密后放入encrypt_key_content
        EncryptKeyInfo encryptKeyInfo = new EncryptKeyInfo();
        JSONObject jsonObject = new JSONObject();
        String encryptKeyContent = "";
        try {
            // Card number, phone, expiry and CVV are sent only inside the encrypted content,
            // including the empty strings that mean unchanged.
            jsonObject.put(CARD_NO_KEY, cardNo);
            jsonObject.put("cell", cell);
            jsonObject.put("expire_time", expire_time);
            jsonObject.put("cvv", cvv);
            encryptKeyContent = LianLianEncryptUtils.encryptWithAesKey(jsonObject.toString(),encryptKeyInfo.getCachedKey());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        String encryptKey = encryptKeyInfo.encrypt(encryptKeyInfo.getCachedKey(),encryptKeyInfo.getPublicKey());
        data.put("encrypt_key", encryptKey);
        data.put("encrypt_key_content", encryptKeyContent);

        service.sendMessage(data,callback);
    }

    /**
     * message_type is always 1; the service sends this map as query parameters, not as a body.
     */
    public void fetchPersonalInfo(String message,RpcService.Callback<BaseResponse> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("message_type", 1);
        data.put(TOKEN_KEY, PayBaseParamUtil.getStringParam(context,TOKEN_KEY));
        data.put(MESSAGE_KEY, message);
        service.getPersonalInfo(data,callback);
    }
}
