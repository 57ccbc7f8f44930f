/*
 * Encrypts outgoing request maps and decrypts response JSON for the face business type. Both
 * methods first ask ApolloHolder whether the face type is in the interface encrypt list; if it is
 * not, they leave the data as it is. Requests move their non-media fields into an encrypted enReq
 * entry plus an encrypted key entry. Responses replace data.result with the decrypted enRes
 * content.
 */
package com.didi.safety.onesdk.encrypt;

import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didichuxing.dfbasesdk.encrypt.Decrypter;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 参数加密Util
 */
public class ParamsEncryptUtil {

    /**
     * 对response解密
     */
    public static String decryptResponse(String response, byte[] key) {
        // Any failure, including malformed JSON or decryption errors, is rethrown as an unchecked
        // RuntimeException.
        try {
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(response);
            // A response without apiCode is accepted; one with any other value, for example 500,
            // yields null.
            if (jsonObject.has("apiCode")) {
                int apiCode = jsonObject.optInt("apiCode");
                if (apiCode != 200) {
                    return null;
                }
            }
            JSONObject data = jsonObject.optJSONObject("data");
            if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())){
                if (data != null) {
                    JSONObject result = data.optJSONObject("result");
                    // The whole result object is replaced by the decrypted JSON, so any fields
                    // beside enRes are dropped; decrypted text that is not a JSON object throws.
                    if (result != null && result.has("enRes")) {
                        String enRes = result.optString("enRes");
                        String reponseJsonString = Decrypter.decrypt(enRes, key);
                        data.put("result", new JSONObject(reponseJsonString));
                        jsonObject.put("data", data);
                    }
                }
            }
            return jsonObject.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 对请求参数加密
     * @param bodyData 要加密的请求参数
     * @param key 加密因子
     * @return bodyData
     */
    public static Map<String, Object> encryptParams(Map<String, Object> bodyData, byte[] key) {

        // When encryption is off, the caller's map is returned unchanged.
        if (!ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())){
            return bodyData;
        }

        Map<String, Object> params = new HashMap<>();
        List<String> removeKeys = new ArrayList<>();
        for (Map.Entry<String, Object> entry : bodyData.entrySet()) {
            // The match is a case-sensitive substring test: for keys token, faceImage and userPic,
            // only token is encrypted and the other two stay in plain form.
            if (!entry.getKey().contains("image")
                    && !entry.getKey().contains("Pic")
                    && !entry.getKey().contains("video")
                    && !entry.getKey().contains("dataZip") ) {
                // Keys are collected first and removed afterwards, because removing entries while
                // iterating entrySet throws ConcurrentModificationException.
                removeKeys.add(entry.getKey());
                params.put(entry.getKey(), entry.getValue());
            }
        }
        for (String key2remove : removeKeys) {
            // The caller's map is changed in place and is also the returned object.
            bodyData.remove(key2remove);
        }
        String reqJsonString = JsonUtils.toJsonObject(params).toString();
        bodyData.put("enReq", Encrypter.encrypt(reqJsonString, key));
        // An existing field named key is encrypted into enReq first and then overwritten here.
        bodyData.put("key", Encrypter.encryptKey(key));
        return bodyData;
    }
}
