/*
 * Runs a face-verification flow for payment and reports its outcome through a single completion
 * callback. requestAuthAndVerify asks the server for an auth type through
 * DidipayVerifyHttpManager. When that type is 1, it starts DiFace recognition with the returned
 * session id. When recognition succeeds, notifyFaceResult reports it to the server, and the
 * success or failure goes back with an info map keyed "errCode", "errMsg" or "session_id".
 * startFaceSdk adapts that callback to IFaceCallback through dispatchResult, which reads those
 * same keys. saveAppSource caches the app source that requestAuthAndVerify uses for default
 * params, so it must run earlier for that value to be filled in.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DidipayFaceUtil {

    /**
     * 发起人脸识别
     */
    public static void startFaceVerify(Context context, final String sessionId, final DiDiPayCompleteCallBack completionCallBack) {
        runFaceDetection(context, sessionId, completionCallBack);

    }

    /**
     * 处理身份校验问题
     */
    public static void handleSessionVerify(String sessionId, DiDiPayCompleteCallBack callBack) {
        requestVerifyResult(sessionId, callBack);
    }


    /**
     * 调用DiFace人脸识别sdk
     */
    public static void runFaceDetection(Context context, final String sessionId, final DiDiPayCompleteCallBack completionCallBack) {

        // The token comes from DidipayAPI.getToken() and the biz code is the fixed value 30027;
        // the session id is the one issued by the auth step.
        DidipayFaceUtil.startDiFace(context, sessionId, DidipayAPI.getToken(), 30027, new DiFace.IDiFaceCallback() {
            @Override
            public void a(DiFaceResult diFaceResult) {
                // A resultCode of 0 is the only success case; a missing result, a missing code or
                // any nonzero code takes the failure branch.
                if (diFaceResult == null || diFaceResult.resultCode == null || diFaceResult.resultCode.resultCode != 0) {
                    if (diFaceResult == null || diFaceResult.resultCode == null) {
                        return;
                    }
                    // The error code is stored as a boxed Integer under "errCode", because
                    // dispatchResult casts that key back to int; renaming a key or changing its
                    // type breaks that read.
                    Map<String, Object> info = new HashMap<>();
                    info.put("errCode", diFaceResult.resultCode.resultCode);
                    info.put("errMsg", diFaceResult.resultCode.resultMessage);
                    info.putAll(DidipayCommUtils.getCommonParams());
                    completionCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, diFaceResult.resultCode.resultMessage, info);
                } else {
                    // This catch covers only exceptions thrown while the notify request is being
                    // started; errors from the request itself arrive later through onFailure in
                    // requestVerifyResult.
                    try {
                        DidipayFaceUtil.handleSessionVerify(sessionId, completionCallBack);
                    } catch (Exception e) {
                        completionCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, e.getMessage(), null);
                    }
                }
            }
        });
    }


    /**
     * 请求校验结果
     */
    public static void requestVerifyResult(final String sessionEncoded, final DiDiPayCompleteCallBack completionCallBack) {
        // On success, the session id is echoed back under "session_id" so dispatchResult can pass
        // it to IFaceCallback2.onSuccessWithResult; the response's errmsg becomes the message.
        DidipayVerifyHttpManager.getInstance().notifyFaceResult(sessionEncoded, new DidipayVerifyHttpManager.VerifyPwdCallback() {
            @Override
            public void onSuccess2(DidipayVerifyBaseResponse response) {
                Map<String, Object> info = new HashMap<>();
                info.put("session_id", sessionEncoded);
                info.putAll(DidipayCommUtils.getCommonParams());
                completionCallBack.onComplete(DDPSDKCode.DDPSDKCodeSuccess, response.errmsg, info);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Map<String, Object> info = new HashMap<>();
                info.put("errCode", errorCode);
                info.put("errMsg", msg);
                info.putAll(DidipayCommUtils.getCommonParams());
                completionCallBack.onComplete(DDPSDKCode.DDPSDKCodeFail, msg, info);
            }
        });
    }

    /**
     * 初始化ddpsdk_app_source结构体信息
     */
    public static void saveAppSource(@NonNull Context context) {
        // The parameter is annotated @NonNull, but a null Context still returns early without
        // touching the cache.
        if (context == null) {
            return;
        }

        //noinspection ConstantConditions
        IToggle toggle = Apollo.o("ddpsdk_app_source");

        String appSource;

        // With the toggle present and on, the cached value comes from toggle.c().b, which gets the
        // WsgSecInfo.n0 value and the locally computed channel code; otherwise the channel code
        // alone is used.
        if (toggle != null && toggle.a()) {
            appSource = toggle.c().b(WsgSecInfo.n0(context), DidipayCovertUtils.getChannelCodeForPackage(WsgSecInfo.n0(context)));
        } else {
            appSource = DidipayCovertUtils.getChannelCodeForPackage(WsgSecInfo.n0(context));
        }

        // requestAuthAndVerify later reads this cached value when it has to build default params.
        DidipayCache.getInstance().setAppSource(appSource);
    }

    public static void startDiFace(Context context, String sessionId, String token, int actionType,
                                   DiFace.IDiFaceCallback callback) {
        // DiFace is initialized again on every start, always with debug off, before the
        // recognition parameters are built.
        DiFaceConfig config = new DiFaceConfig.Builder()
                .setContext(context)
                .setDebug(false)
                .build();
        DiFace.initialize(config);
        DiFaceParam param = new DiFaceParam();
        param.setBizCode(actionType);
        param.setToken(token);    //输入token
        param.setSessionId(sessionId);  //流水号，用于标识事件唯一性
        // The data field is always an empty JSON object, "{}".
        param.setData(new JSONObject().toString()); //备注，可选
        DiFace.startFaceRecognition(param, callback);
    }

    /**
     * 发起人脸认证，并把结果转给IFaceCallback
     */
    public static void startFaceSdk(@NonNull Context context, @Nullable DDPSDKFaceParams params,
                                    @NonNull final DidipayFaceSDK.IFaceCallback callback) {
        // The cast picks CompletionCallBack as the lambda's type; it compiles only because that
        // type can be passed where a DiDiPayCompleteCallBack is expected.
        requestAuthAndVerify(context, params, (DidipayPageSDK.CompletionCallBack) (code, msg, map) -> {
            dispatchResult(callback, code, msg, map);
        });
    }

    /**
     * 请求认证方式，认证方式为人脸时发起人脸识别
     */
    public static void requestAuthAndVerify(@NonNull final Context context,
                                            @Nullable DDPSDKFaceParams params,
                                            @NonNull final DiDiPayCompleteCallBack callBack) {
        // Without caller params, defaults are used: usage scene "26", client source "2", and the
        // app source cached by saveAppSource, which is null if that method never ran.
        if(params==null) {
            params= new DDPSDKFaceParams();
            params.usageScene = String.valueOf(26);
            params.clientSource = String.valueOf(2);
            params.appSource = DidipayCache.getInstance().getAppSource();
        }

        // The manager is initialized with the context before each authenticate request.
        DidipayVerifyHttpManager.getInstance().init(context);

        DidipayVerifyHttpManager.getInstance().startAuthenticate(params, new DidipayVerifyHttpManager.VerifyPwdCallback() {

            @Override
            public void onSuccess2(DidipayVerifyBaseResponse response) {
                if (response != null && response.isSuccess()) {
                    DidipayAuthCtrlModel authCtrlModel = DidipayCovertUtils.fromJsonObject(response.data, DidipayAuthCtrlModel.class);
                    // Only auth type 1 leads to face recognition; any other type fails with the
                    // type in the message and a null map, which dispatchResult turns into errCode
                    // 0 and an empty errMsg.
                    if (authCtrlModel.getAuthType() == 1) {
                        DidipayFaceUtil.startFaceVerify(context,authCtrlModel.getSessionId(), callBack);
                    } else {
                        callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, "auth type is:"+authCtrlModel.getAuthType(),null);
                    }
                } else {
                    // A null or unsuccessful response also fails with a null map, so the
                    // IFaceCallback sees errCode 0 and an empty message.
                    callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, response != null ? response.errmsg : null, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Map<String, Object> info = new HashMap<>();
                info.put("errCode", code);
                info.put("errMsg", msg);
                info.putAll(DidipayCommUtils.getCommonParams());
                callBack.onComplete(DDPSDKCode.DDPSDKCodeFail, msg,info);
            }
        });

    }

    public static void dispatchResult(final DidipayFaceSDK.IFaceCallback callback,
                                      final DDPSDKCode code, final String msg, final Map<String, Object> map) {
        // On success, onSuccess always fires first; an IFaceCallback2 then also gets a map, for
        // example {"session_id":"abc"} from an info map holding "abc", or an empty map when the id
        // is absent or empty.
        if (code == DDPSDKCode.DDPSDKCodeSuccess) {
            callback.onSuccess();
            if(callback instanceof DidipayFaceSDK.IFaceCallback2) {
                String sessionId = "";
                if (map.containsKey("session_id")) {
                    sessionId = (String) map.get("session_id");
                }
                Map<String, String> result = new HashMap<>();
                if (!TextUtils.isEmpty(sessionId)) {
                    result.put("session_id", sessionId);
                }
                ((DidipayFaceSDK.IFaceCallback2) callback).onSuccessWithResult(result);
            }
        }
        // Only the Success and Fail codes are handled; any other DDPSDKCode reaches no callback
        // method.
        if (code == DDPSDKCode.DDPSDKCodeFail) {
            int errCode=0;
            String errMsg="";
            if (map == null) {
                callback.onFail(errCode,errMsg);
            } else {
                if (map.containsKey("errCode")) {
                    // The value under "errCode" must be an Integer, as every failure handler in
                    // this class puts it; a map lacking a key keeps the defaults 0 and "".
                    errCode = (int) map.get("errCode");
                }
                if (map.containsKey("errMsg")) {
                    errMsg = (String) map.get("errMsg");
                }
                callback.onFail(errCode,errMsg);
            }
        }
    }
}
