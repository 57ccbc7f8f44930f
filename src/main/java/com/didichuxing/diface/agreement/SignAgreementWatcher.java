/*
 * Handles the outcome of the face agreement step and can open the agreement page in a webview. As
 * a bus subscriber, it waits for either an already-signed notice or the user's sign decision. It
 * then resumes authentication or ends it with a denial result. Each handler unregisters this
 * watcher first, so once registered it acts on only one event. A successful signature is also
 * recorded on the server with the token, biz code and document id.
 */
package com.didichuxing.diface.agreement;

import android.content.Context;

import com.didi.security.diface.protocol.SignFaceAgreementEvent;
import com.didichuxing.dfbasesdk.data.BaseInnerResult;
import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceFacade;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.utils.DiFaceApi;
import com.didichuxing.diface.utils.HttpUtils;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 签署人脸协议
 */
public class SignAgreementWatcher {

    public static final String KEY_SIGN_AGREEMENT = "sign_agreement";
    public static final String KEY_SIGN_AGREEMENT_NEW = "sign_agreement_new";
    public static final String KEY_SIGN_CONTENT = "sign_content";
    private final Context context;
    private final DiFaceParam param;
    private final SPHelper prefs;

    public SignAgreementWatcher(Context context, DiFaceParam param) {
        this.context = context;
        this.param = param;
        this.prefs = new SPHelper(context, "diface_prefs");
    }

    /**
     * Fire-and-forget request: both callbacks are empty, so a failed sign record does not affect
     * the flow.
     */
    public static void requestSign(String token, int bizCode, String docId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("bizCode", bizCode);
        params.put("docId", docId);
        DiFaceApi.postWithExtra(HttpUtils.getApiUrl("dd_face_auth_sign"), params,
                new AbsOkHttpCallback<BaseInnerResult>() {

                    @Override
                    public void onFailed(int i, String s) {

                    }

                    @Override
                    public void onSuccess(BaseInnerResult baseInnerResult) {

                    }
                });
    }

    /**
     * 打开协议 webview
     */
    public static void openAgreement(Context context) {
        openAgreementPage(context, false);
    }

    public static void openAgreementPage(Context context, boolean isVa) {
        StringBuilder url = new StringBuilder();
        url.append("https://static.example/app-appeal-h5/#/license");
        // The va flag only appends a query parameter to the page address.
        if (isVa) {
            url.append("?va=1");
        }
        WebviewActUtils.openWebview(context, url.toString(),
                "scene_sign_face_agreement");
    }

    /**
     * Already signed on the client side, so authentication resumes without recording a new
     * signature.
     */
    @Subscribe
    public void onAlreadySignedEvent(AlreadySignedEvent event) {
        BusUtils.unregister(this);
        DiFaceFacade.getInstance().continueAuth(context, param);
    }

    @Subscribe
    public void onSignAgreementEvent(SignFaceAgreementEvent event) {
        BusUtils.unregister(this);
        // Agreed: record the signature, report it, then resume authentication with the same
        // context and param.
        if (event.isAgreed()) {
            // 记录签署成功
            requestSign(param.getToken(), param.getBizCode(), event.docId);
            DiFaceFacade.getInstance().reportEvent("76");

            DiFaceFacade.getInstance().continueAuth(context, param);
        } else {
            // 记录拒绝签署协议
            DiFaceFacade.getInstance()
                    .reportEvent((event.isGoBack() ? "77"
                    : "78"));

            // Any refusal, whether going back or declining, ends the face flow with the
            // agreement-denied failure code.
            DiFaceFacade.getInstance().finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_FACE_AGREEMENT_DENY));
        }
    }

}
