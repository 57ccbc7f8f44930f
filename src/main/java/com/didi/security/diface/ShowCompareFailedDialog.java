/*
 * Handles a failed face comparison. showCompareFailed picks a dialog from the session id and error
 * code. When a face session id is present, its appeal button may go through applyEidSession, an
 * RPC that fetches an appeal session id before launching the appeal. Otherwise the appeal launches
 * directly. Request encryption is switched by the same remote-config check in both the URL choice
 * and buildEncryptedParams. The key for a request is kept in the static encryptKey and read back
 * right after building the request.
 */
package com.didi.security.diface;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.security.diface.appeal.AppealLauncher;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.diface.appeal.activity.EidOneIdResponse;
import com.didi.security.diface.appeal.model.ApplyEidOneIdParam;
import com.didi.security.diface.behavior.DiFaceService;
import com.didi.security.diaudio.util.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.packeid.EidGuideParam;
import com.didichuxing.security.packeid.PackEidEntrance;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShowCompareFailedDialog {
    /**
     * Key from the latest encrypted request; a newer request overwrites it, so each response
     * callback decrypts with the key taken for its own request.
     */
    public static byte[] encryptKey;

    /**
     * Delegates directly to applyEidSession.
     */
    public static void startAppealV2(final DetectController controller, final AppealParam param) {
        applyEidSession(controller, param);
    }

    public static byte[] getEncryptKey() {
        return encryptKey;
    }

    /**
     * Posts the face session id, token and biz code to the risk gateway and records the request's
     * start time for the bury-point report. Whether the call succeeds or fails, it then launches
     * the appeal and completes the card flow.
     */
    public static void applyEidSession(final DetectController controller, final AppealParam param) {
        final long requestBegin = System.currentTimeMillis();
        RpcServiceFactory factory = new RpcServiceFactory(OneSdkManager.getAppContext());
        StringBuilder sb = new StringBuilder();
        // The encrypted endpoint is chosen by the same list check that buildEncryptedParams uses,
        // so the URL and the body format agree.
        sb.append(ApiUtil.riskGatewayPath).append(ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString()) ?
                "/dd_face_apply_eid_sessionid_v2_encrypt" : "/dd_face_apply_eid_sessionid_v2");
        DiFaceService service = factory.newRpcService(DiFaceService.class, OneSdkManager.getFullUrl(sb.toString()));
        ApplyEidOneIdParam applyEidOneIdParam = new ApplyEidOneIdParam();
        applyEidOneIdParam.token = param.token;
        applyEidOneIdParam.bizCode = param.bizCode;
        applyEidOneIdParam.oneId = param.getFaceSessionId();
        EidGuideParam.DataJson dataJson = new EidGuideParam.DataJson();
        // An empty DataJson is serialised into the dataJson field.
        applyEidOneIdParam.dataJson = GsonUtils.toJsonOption(dataJson, true);
        Map<String, Object> params = buildEncryptedParams(applyEidOneIdParam);
        // Read right after buildEncryptedParams, so the callback holds this request's key even if
        // a later request replaces the static field.
        final byte[] requestKey = getEncryptKey();

        Map<String, Object> headers = new HashMap<>();
        headers.put("apiVersion", "1.0.0");
        service.postJson(params, headers, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                // Decryption uses the key generated for this request.
                String jsonContent = ParamsEncryptUtil.decryptResponse(result, requestKey);
                EidOneIdResponse response = GsonUtils.fromJson(jsonContent, EidOneIdResponse.class);
                // The appeal session id is set and the result reported only when the decoded
                // response has data and a result; otherwise the appeal still starts without it.
                if (response != null && response.data != null && response.data.result != null) {
                    String appealSessionId = response.data.result.sessionId;
                    param.setAppealSessionId(appealSessionId);
                    controller.getBuryPoint().reportApplyEidSession(response.data.code, response.data.message, requestBegin, System.currentTimeMillis());
                }
                // This launch does not depend on the response content.
                AppealLauncher.appealStart(OneSdkManager.getAppContext(), param);
                if (controller != null) {
                    controller.onCardCompleted();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // On a transport failure the appeal starts without a session id and the error is
                // reported with code -1 and the exception text.
                AppealLauncher.appealStart(OneSdkManager.getAppContext(), param);
                if (controller != null) {
                    controller.onCardCompleted();
                    controller.getBuryPoint().reportApplyEidSession(-1, e.toString(), requestBegin, System.currentTimeMillis());
                }
            }
        });
    }

    /**
     * In encrypted mode it makes a fresh key, stores it in encryptKey, encrypts the JSON of the
     * param and sends the wrapped key with it as the "enReq" and "key" entries. Otherwise it
     * returns the param as a plain JSON map and leaves encryptKey unchanged.
     */
    public static Map<String, Object> buildEncryptedParams(ApplyEidOneIdParam applyEidOneIdParam) {
        if (ApolloHolder.isInInterfaceEncryptList(BIZ_TYPE.TYPE_FACE.toString())) {
            Map<String, Object> params = new HashMap<>();
            encryptKey = Encrypter.generateKey();
            String encryptedContent = Encrypter.encrypt(JsonUtils.toJsonObject(applyEidOneIdParam).toString(), encryptKey);
            params.put("enReq", encryptedContent);
            String encryptedKey = Encrypter.wrapKey(encryptKey);
            params.put("key", encryptedKey);
            return params;
        } else {
            return JsonUtils.toJsonMap(applyEidOneIdParam);
        }
    }

    /**
     * 自定义对比失败弹窗
     */
    @SuppressLint("ResourceAsColor")
    public static void showCompareFailed(final DetectController controller, final AppealParam param) {
        // desc keeps the raw server message for the quit path, while descTmp holds the text shown
        // in the dialog.
        String desc = param.errMsg;
        final int errCode = param.errCode;
        int resId = R.string.safety_onesdk_df_dialog_compare_fail;
        String descTmp;
        boolean needAppeal = false;
        // A face session id takes precedence over the error code: it selects the recognise-fail
        // title and appeal message and turns on the appeal dialog.
        if (!TextUtils.isEmpty(param.getFaceSessionId())) {
            resId = R.string.safety_onesdk_df_dialog_recognize_fail;
            descTmp = OneSdkManager.getLocalizedString(R.string.safety_onesdk_df_dialog_appeal_msg);
            needAppeal = true;
        } else if (errCode == 100001) {
            String name = param.name;
            // This branch runs only when the name is non-empty and appears in the message;
            // otherwise the message is shown as is.
            if (!TextUtils.isEmpty(name) && desc.contains(name)) {
                SpannableString spannableString = new SpannableString(desc);
                int start = desc.indexOf(name);
                int end = start + name.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(OneSdkManager.getAppContext().getResources().getColor(R.color.orange));
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                descTmp = spannableString.toString();
            } else {
                descTmp = desc;
            }
        } else if (errCode == 100004) { //系统错误
            // For error 100004 the title becomes the system-error string and the body is empty.
            resId = R.string.safety_face_system_error;
            descTmp = "";
        } else {
            descTmp = desc;
        }

        // The appeal dialog has two buttons, appeal and quit; every other case gets a single
        // acknowledge button that quits.
        if (needAppeal) {
            controller.getDialog().showRecognizeFailDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    controller.getBuryPoint().reportAppealClick(errCode);
                    // bySdk stays false if the PackEidEntrance check throws; that error is
                    // reported and the direct appeal path is taken.
                    boolean bySdk = false;
                    try {
                        bySdk = PackEidEntrance.isEnabled();
                    } catch (Throwable e) {
                        controller.getBuryPoint().reportEidCheckError();
                    }

                    // The RPC-based appeal runs only when the appeal plan is 3, eidAppealV2 is set
                    // and the packaged eID entry is enabled.
                    if (param.getAppealPlan() == 3 && param.eidAppealV2 && bySdk) {
                        startAppealV2(controller, param);
                    } else {
                        // The direct path launches the appeal and completes the card at once, with
                        // no appeal session id.
                        AppealLauncher.appealStart(OneSdkManager.getAppContext(), param);
                        controller.onCardCompleted();
                    }
                }
            }, new OneSdkFaceNotifyDialog.CustomClickListener() {
                @Override
                public void onClick() {
                    controller.getBuryPoint().reportQuitClick(errCode);
                    // Quitting reports the original error code and raw message, not the localised
                    // dialog text.
                    controller.showError(new OneSdkError(errCode, desc), null);
                }
            });
        } else {
            controller.getDialog().showIknowDialog(
                    OneSdkManager.getLocalizedString(resId), descTmp, new OneSdkFaceNotifyDialog.CustomClickListener() {
                        @Override
                        public void onClick() {
                            controller.getBuryPoint().reportQuitClick(errCode);
                            controller.showError(new OneSdkError(errCode, desc), null);
                        }
                    });
        }
    }
}
