/*
 * Sends the face authorization request and hands a parsed FppAuthResult to an AbsHttpCallback.
 * requestAuth picks the plain or the encrypted endpoint from a remote-config list, encrypts the
 * parameters with a fresh key for each call, and posts them through an RPC service built on the
 * stored application context. It decrypts the reply with that same key before parsing. Network
 * errors are reported with code 1, and an empty decrypted reply with code 2.
 */
package com.didi.security.diface.fpp;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.behavior.DiFaceService;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.Map;

/**
 * 此类为人脸鉴权请求接口
 */
public class FppAuthModel{

    public static final String AUTH_PATH = "/sec/risk-gateway/common/dd_face_faceplus_sdk_auth";
    public static final String AUTH_ENCRYPT_PATH = "/sec/risk-gateway/common/dd_face_faceplus_sdk_auth_encrypt";

    /**
     * Holds the application context taken in the constructor, so a passed-in Activity is not kept
     * alive by this model.
     */
    public Context appContext;

    public FppAuthModel(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void requestAuth(final Map<String, Object> params, final AbsHttpCallback<FppAuthResult> callback) {

        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(this.appContext);
        String path;
        // The encrypted path is used only when the face business type is in the interface
        // encryption list; otherwise the plain path is used.
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            path = AUTH_ENCRYPT_PATH;
        } else {
            path = AUTH_PATH;
        }
        DiFaceService service = rpcServiceFactory.newRpcService(DiFaceService.class, OneSdkManager.getFullUrl(path));
        /** 根据请求参数生成请求头 */
        Map<String, Object> headers = HttpParamUtils.buildQueryParams(GsonUtils.toJsonCompat(params));

        // Each request gets its own key, and onSuccess captures it, so a reply is decrypted with
        // the key that encrypted this call's params.
        final byte[] key = Encrypter.generateKey();
        service.postJson(ParamsEncryptUtil.encryptParams(params, key), headers, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                String decryptResponse = ParamsEncryptUtil.decryptResponse(response, key);
                // An empty decryption result is reported as a server error (code 2) instead of
                // being parsed.
                if (TextUtils.isEmpty(decryptResponse)) {
                    callback.onFailed(2, "server error");
                    return;
                }

                callback.onSuccess(GsonUtils.fromJson(decryptResponse, FppAuthResult.class));
            }

            @Override
            public void onFailure(IOException iOException) {
                callback.onFailed(1, iOException.getMessage());
            }
        });
    }
}
