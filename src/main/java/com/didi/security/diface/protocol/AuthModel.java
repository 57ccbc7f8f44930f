/*
 * Sends the face-authorization query and sign requests to the risk gateway and hands parsed
 * results to an AbsHttpCallback. Each request first adds common extras (token, SDK version, OS,
 * session id, channel) to the param. buildQueryParams or buildSignParams then serializes it,
 * either as a plain JSON map or, when the face type is in the interface-encrypt list, as an
 * encrypted body under a freshly generated key. The same check picks the plain or _encrypt path in
 * getQueryUrl and getSignUrl, and the key kept in queryKey or signKey decrypts the response.
 * Network errors report code 1 and an empty decrypted response reports code 2.
 */
package com.didi.security.diface.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.security.diface.behavior.DiFaceService;
import com.didi.security.diaudio.util.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthModel {
    public static final String QUERY_UNSIGNED_PATH = "/dd_face_auth_query_unsigned";
    public static final String QUERY_UNSIGNED_ENCRYPT_PATH = "/dd_face_auth_query_unsigned_encrypt";
    public static final String SIGN_PATH = "/dd_face_auth_sign";
    public static final String SIGN_ENCRYPT_PATH = "/dd_face_auth_sign_encrypt";
    /**
     * Application context taken in the constructor, used to build the RPC service for each
     * request.
     */
    public Context context;
    // Key of the encrypted query request, also used to decrypt its response
    public byte[] queryKey = null;

    // Key of the encrypted sign request, also used to decrypt its response
    public byte[] signKey = null;

    public AuthModel(Context context) {
        // Keeps the application context so a model built from an Activity does not hold on to that
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Posts an agreement signature. The extras are set before buildSignParams serializes the
     * param, and the response is decrypted with signKey, which buildSignParams sets during this
     * call.
     */
    public void sign(AuthSynParam param, final AbsHttpCallback<AuthSyncResult> callback) {
        param.buildExtra("q", OneSdkManager.getEncodedWsgToken());
        param.buildExtra("sdkVersion", OneSdkManager.getSdkVersion());
        param.buildExtra("clientOS", "Android" + WsgSecInfo.getOsVersion());
        OneSdkParam oneSdkParam = OneSdkManager.getParam();
        // The session id is added only when OneSdkManager currently holds a param.
        if (oneSdkParam != null) {
            param.buildExtra("sessionId", oneSdkParam.oneId);
        }
        param.buildExtra("channel", "1");
        Map<String, Object> params = buildSignParams(param);

        RpcServiceFactory factory = new RpcServiceFactory(context);
        DiFaceService service = factory.newRpcService(DiFaceService.class, getSignUrl());
        service.postJson(params, null, new RpcService.Callback<String>() {

            @Override
            public void onSuccess(String o) {
                String result = ParamsEncryptUtil.decryptResponse(o, AuthModel.this.signKey);
                // An empty decryption result, whatever its cause, is reported as code 2 and never
                // parsed.
                if (TextUtils.isEmpty(result)) {
                    callback.onFailed(2, "server error");
                } else {
                    callback.onSuccess(GsonUtils.fromJson(result, AuthSyncResult.class));
                }
            }

            @Override
            public void onFailure(IOException e) {
               // Transport failures are reported as code 1 with the exception's message.
               callback.onFailed(1, e.getMessage());
            }
        });
    }

    /**
     * Same flow as sign, against the unsigned-query endpoint, yielding an AuthResult.
     */
    public void queryUnsigned(AuthCheckParam param, final AbsHttpCallback<AuthResult> callback) {
        param.buildExtra("q", OneSdkManager.getEncodedWsgToken());
        param.buildExtra("sdkVersion", OneSdkManager.getSdkVersion());
        param.buildExtra("clientOS", "Android" + WsgSecInfo.getOsVersion());
        OneSdkParam oneSdkParam = OneSdkManager.getParam();
        if (oneSdkParam != null) {
            param.buildExtra("sessionId", oneSdkParam.oneId);
        }
        param.buildExtra("channel", "1");
        Map<String, Object> params = buildQueryParams(param);
        // Must be read after buildQueryParams, which sets queryKey; reading it earlier would pick
        // up the previous call's key.
        final byte[] requestKey = queryKey;

        RpcServiceFactory factory = new RpcServiceFactory(context);
        DiFaceService service = factory.newRpcService(DiFaceService.class, getQueryUrl());
        service.postJson(params, null, new RpcService.Callback<String>() {

            @Override
            public void onSuccess(String o) {
                String result = ParamsEncryptUtil.decryptResponse(o, requestKey);
                if (TextUtils.isEmpty(result)) {
                    callback.onFailed(2, "server error");
                } else {
                    callback.onSuccess(GsonUtils.fromJson(result, AuthResult.class));
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailed(1, e.getMessage());
            }
        });
    }

    /**
     * With encryption on, the body has two fields: enReq, the param's JSON encrypted with the new
     * key, and key, that key in encrypted form. Otherwise the param's fields are sent as a plain
     * map and queryKey is left as it was.
     */
    public final Map<String, Object> buildQueryParams(AuthCheckParam param) {
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = JsonUtils.toJsonObject(param);
            // A fresh key per call replaces queryKey; each query keeps its own copy of the key
            // for decrypting its response.
            queryKey = Encrypter.generateKey();
            map.put("enReq", Encrypter.encrypt(object.toString(), queryKey));
            map.put("key", Encrypter.encryptKey(queryKey));
            return map;
        }
        return JsonUtils.toJsonMap(param);
    }

    public String getQueryUrl() {
        // Uses the same encrypt-list check as buildQueryParams so that an encrypted body goes to
        // the _encrypt path, e.g. riskGatewayPath + /dd_face_auth_query_unsigned_encrypt.
        return OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath +
                (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString()) ? QUERY_UNSIGNED_ENCRYPT_PATH
                        : QUERY_UNSIGNED_PATH));
    }

    /**
     * Mirrors buildQueryParams for the sign request, storing the generated key in signKey for
     * sign's response.
     */
    public final Map<String, Object> buildSignParams(AuthSynParam param) {
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = JsonUtils.toJsonObject(param);
            signKey = Encrypter.generateKey();
            map.put("enReq", Encrypter.encrypt(object.toString(), signKey));
            map.put("key", Encrypter.encryptKey(signKey));
            return map;
        }
        return JsonUtils.toJsonMap(param);
    }

    public String getSignUrl() {
        // Chooses between SIGN_ENCRYPT_PATH and SIGN_PATH with the same check as buildSignParams.
        return OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath +
                (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString()) ? SIGN_ENCRYPT_PATH : SIGN_PATH));
    }
}
