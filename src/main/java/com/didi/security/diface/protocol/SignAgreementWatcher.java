/*
 * Waits on the event bus for the outcome of the face-agreement page, then resumes or aborts SDK
 * configuration. An AlreadySignedEvent, or an agreeing SignFaceAgreementEvent, runs
 * businessStrategy's security-data step and then calls configRequester.onConfigLoaded. A refusal
 * or back-out calls onConfigFailed with USER_REJECT_FACE_AUTH. After agreement, syncSign reports
 * the signature through AuthModel without waiting for it. Each handler unregisters the watcher
 * first, so later events no longer reach it.
 */
package com.didi.security.diface.protocol;

import android.content.Context;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.ConfigRequester;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.squareup.otto.Subscribe;

public class SignAgreementWatcher {

    public static final String SIGN_AGREEMENT = "sign_agreement";

    public static final String SIGN_AGREEMENT_NEW = "sign_agreement_new";

    public static final String SIGN_CONTENT = "sign_content";

    public final Context context;

    public final DiFaceBusinessStrategy businessStrategy;

    public final OneSdkParam param;

    public final SPHelper prefs;

    public final ConfigRequester configRequester;

    public SignAgreementWatcher(Context context, DiFaceBusinessStrategy bizManager,
                                OneSdkParam param, ConfigRequester requester) {
        this.context = context;
        businessStrategy = bizManager;
        this.param = param;
        configRequester = requester;
        prefs = new SPHelper(context, "diface_prefs");
    }

    public static void openAgreement(Context context) {
        openAgreementPage(context, false);
    }

    /**
     * When really is true the va=1 query parameter is appended to the page address; openAgreement
     * passes false.
     */
    public static void openAgreementPage(Context context, boolean really) {
        WebviewActUtils.open(context, "https://risk-static" +
                ".example/app-appeal-h5/#/license" + (really ? "?va=1" : ""), "scene_sign_face_agreement");
    }

    /**
     * Built fresh on each call from param's oneId, token and bizCode, so every tracking call
     * carries this session's identifiers.
     */
    public final BuryPoint getBuryPoint() {
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        businessParam.oneId = param.oneId;
        businessParam.token = param.token;
        businessParam.bizCode = param.bizCode;
        return new BuryPoint(businessParam);
    }

    /**
     * The result is only tracked. Success logs the server's data code and message, failure logs
     * AuthModel's code 1 or 2, and both include the sign URL.
     */
    public final void syncSign(final String token, int bizCode, final String docId) {
        AuthSynParam synParam = new AuthSynParam();
        synParam.token = token;
        synParam.bizCode = bizCode;
        synParam.docId = docId;
        final AuthModel authModel = new AuthModel(OneSdkManager.getAppContext());
        authModel.sign(synParam, new AbsHttpCallback<AuthSyncResult>() {
            @Override
            public void onSuccess(AuthSyncResult result) {
                getBuryPoint().trackAuthSign(result.data.code,
                        result.data.message, authModel.getSignUrl());
            }

            @Override
            public void onFailed(int code, String message) {
                getBuryPoint().trackAuthSign(code,
                        message, authModel.getSignUrl());
            }
        });
    }

    @Subscribe
    public void onAlreadySignedEvent(AlreadySignedEvent event) {
        // Unregistered before anything else so that a repeated event is not handled twice.
        BusUtils.unregister(this);
        businessStrategy.runWithSecurityData("0", new Runnable() {
            @Override
            public void run() {
                // A null requester is skipped, so the security-data step still runs without a
                // caller to notify.
                if (SignAgreementWatcher.this.configRequester != null) {
                    SignAgreementWatcher.this.configRequester.onConfigLoaded();
                }
            }
        });
    }

    @Subscribe
    public void onSignAgreementEvent(SignFaceAgreementEvent event) {
        getBuryPoint().trackAgreement("onSignAgreementEvent", event.docId);
        BusUtils.unregister(this);
        if (event.isAgreed()) {
            getBuryPoint().trackAgreement("agree", event.docId);
            // The sign request is not awaited; configuration continues right away.
            syncSign(param.token, param.bizCode, event.docId);
            businessStrategy.runWithSecurityData("0", new Runnable() {
                @Override
                public void run() {
                    if (SignAgreementWatcher.this.configRequester != null) {
                        SignAgreementWatcher.this.configRequester.onConfigLoaded();
                    }
                }
            });
        } else {
            // Any result other than agree or deny is tracked as cancel.
            getBuryPoint().trackAgreement(event.isDenied() ? "deny" : "cancel", event.docId);
            configRequester.onConfigFailed(OneSdkError.USER_REJECT_FACE_AUTH, null);
        }
    }
}
