/*
 * Sends two kinds of appeal submission, EID and face, as encrypted multipart requests and maps the
 * gateway's reply onto an AbsHttpCallback. Each call generates a fresh key and encrypts the
 * compressed JPEG with it. It adds the encoded key to the JSON parameters as sc and builds the
 * query parameters from that JSON. Whether the face type is in ApolloHolder's interface encrypt
 * list decides both the body format and the endpoint. Each reply is decrypted with the key of the
 * request that produced it.
 */
package com.didi.security.diface.appeal.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.diface.appeal.DFileUtils;
import com.didichuxing.diface.appeal.internal.SubmitResult;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.diface.behavior.DiFaceService;
import com.didi.security.diaudio.util.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交申诉接口
 */
public class SubmitModel {

    /**
     * 申诉材料提交
     */
    public final static String APPEAL_SUBMIT_PATH = "/dd_face_appeal_material_submit";
    /**
     * Used instead of APPEAL_SUBMIT_PATH when the body carries encrypted parameters.
     */
    public final static String APPEAL_SUBMIT_ENCRYPT_PATH = "/dd_face_appeal_material_submit_encrypt";
    /**
     * EID认证申诉
     */
    public static final String EID_APPEAL_CHECK_PATH = "/dd_face_eid_appeal_check_v2";
    /**
     * Counterpart of EID_APPEAL_CHECK_PATH for encrypted bodies.
     */
    public static final String EID_APPEAL_CHECK_ENCRYPT_PATH = "/dd_face_eid_appeal_check_v2_encrypt";
    public Context appContext;
    /**
     * Holds the key of the most recent submission; each submit call overwrites it, and it stays
     * null until the first call.
     */
    public byte[] encryptKey = null;

    public SubmitModel(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 提交EID认证申诉
     */
    public void submitEidAppeal(EidAppealSubmitParam jsonParam, final byte[] image, final AbsHttpCallback<SubmitResult> callback) {
        // names and extraParams are parallel lists of multipart part names and payloads, holding
        // one image entry each here.
        List<String> names = new ArrayList<>();
        List<Object> extraParams = new ArrayList<>();
        // A new key for each request, shared by the image, the sc value and, in encrypted mode,
        // the JSON body.
        encryptKey = Encrypter.generateKey();
        // Captured for the response callback, since a later submit may replace encryptKey before
        // this reply arrives.
        final byte[] requestKey = encryptKey;
        names.add("userImage");
        //图片加密
        byte[] encryptBuffer = Encrypter.encryptBytes(DFileUtils.compressToJpeg(image), encryptKey);
        // The ciphertext goes out as an in-memory JPEG part named face.jpg.
        extraParams.add(new MultiSerializerForAccessSecurity.MemJpg(encryptBuffer, "face.jpg"));
        String sc = Encrypter.encodeKey(encryptKey);
        // Added before serialization, so sc appears in the query parameters and, in plain mode, in
        // the body as well.
        jsonParam.putExtra("sc", sc);
        //json串
        String jsonStr = new Gson().toJson(jsonParam);

        // Query parameters come from the full JSON in both modes.
        Map<String, Object> params = HttpParamUtils.buildQueryParams(jsonStr);
        Map<String, Object> extra = new HashMap();
        // In encrypted mode the body holds only the ciphertext under enReq and the encoded key
        // under key.
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            //请求参数加密
            String paramseEncrypt = Encrypter.encryptString(jsonStr, encryptKey);
            extra.put("enReq", paramseEncrypt);
            extra.put("key", Encrypter.encodeKey(encryptKey));
        } else {
            // Replaces the empty HashMap with plain body fields built from the same JSON.
            extra = HttpParamUtils.buildBodyParams(jsonStr);
        }
        // The lists always match in size here, so the image is added under userImage on top of
        // either body.
        if (names.size() == extraParams.size()) {
            for (int i = 0; i < names.size(); i++) {
                extra.put(names.get(i), extraParams.get(i));
            }
        }
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(appContext);
        // The same encrypt-list check picks the path, sending encrypted bodies to the _encrypt
        // endpoint.
        rpcServiceFactory.newRpcService(DiFaceService.class, OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath
                        + (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())
                        ? EID_APPEAL_CHECK_ENCRYPT_PATH : EID_APPEAL_CHECK_PATH)))
                .postMultipart(params, extra, new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String responseStr) {
                        // An empty decrypted string is reported as code 2; otherwise the JSON is
                        // parsed into a SubmitResult.
                        String s = ParamsEncryptUtil.decryptResponse(responseStr, requestKey);
                        if (TextUtils.isEmpty(s)) {
                            callback.onFailed(2, "server error");
                        } else {
                            SubmitResult submitResult = GsonUtils.fromJson(s, SubmitResult.class);
                            callback.onSuccess(submitResult);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Transport failures are reported as code 1 with the exception's message,
                        // which may be null.
                        callback.onFailed(1, e.getMessage());
                    }
                });
    }

    /**
     * 提交人脸申诉材料
     */
    public void submitAppeal(AppealParam jsonParam, final byte[] image, final AbsHttpCallback<SubmitResult> callback) {
        List<String> names = new ArrayList<>();
        List<Object> extraParams = new ArrayList<>();
        // Generates the key, stores it in the field and encodes it in a single expression.
        String sc = Encrypter.encodeKey(encryptKey = Encrypter.generateKey());
        final byte[] requestKey = encryptKey;
        // Stored on the parameter object before it is serialized below, as in the EID submission.
        jsonParam.buildExtra("sc", sc);
        // The face photo part is named bareHeadPhoto instead of userImage.
        names.add("bareHeadPhoto");
        //图片加密
        byte[] encryptBuffer = Encrypter.encryptBytes(DFileUtils.compressToJpeg(image), encryptKey);
        extraParams.add(new MultiSerializerForAccessSecurity.MemJpg(encryptBuffer, "face.jpg"));
        //json串
        String jsonStr = new Gson().toJson(jsonParam);

        Map<String, Object> params = HttpParamUtils.buildQueryParams(jsonStr);
        Map<String, Object> extra = new HashMap();
        // Same body choice as the EID submission: encrypted enReq and key, or plain fields.
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            //请求参数加密
            String paramseEncrypt = Encrypter.encryptString(jsonStr, encryptKey);
            extra.put("enReq", paramseEncrypt);
            extra.put("key", Encrypter.encodeKey(encryptKey));
        } else {
            extra = HttpParamUtils.buildBodyParams(jsonStr);
        }
        if (names.size() == extraParams.size()) {
            for (int i = 0; i < names.size(); i++) {
                extra.put(names.get(i), extraParams.get(i));
            }
        }
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(appContext);
        // Routes to the face material submit endpoint, choosing the encrypted or plain path by the
        // same check.
        rpcServiceFactory.newRpcService(DiFaceService.class, OneSdkManager.getFullUrl(ApiUtil.riskGatewayPath
                        + (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())
                        ? APPEAL_SUBMIT_ENCRYPT_PATH : APPEAL_SUBMIT_PATH)))
                .postMultipart(params, extra, new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String responseStr) {
                        // Decrypts with this request's own key, not the field, which a newer
                        // submission may have replaced.
                        String s = ParamsEncryptUtil.decryptResponse(responseStr, requestKey);
                        // Error codes match the EID submission: 2 for an empty decrypted reply, 1
                        // for a transport failure.
                        if (TextUtils.isEmpty(s)) {
                            callback.onFailed(2, "server error");
                        } else {
                            SubmitResult submitResult = GsonUtils.fromJson(s, SubmitResult.class);
                            callback.onSuccess(submitResult);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        callback.onFailed(1, e.getMessage());
                    }
                });
    }
}
