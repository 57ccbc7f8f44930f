package com.didichuxing.diface.core;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;

/**
 * Holds the face SDK's state: the context and debug settings from {@link DiFace#initialize}, and
 * the one check that runs at a time with the callback that gets its result.
 */
public class DiFaceFacade {
    private static final DiFaceFacade INSTANCE = new DiFaceFacade();

    private Context context;
    private boolean debug;
    private String debugEnv;
    private DiFaceParam param;
    private DiFace.IDiFaceCallback callback;

    public static DiFaceFacade getInstance() {
        return INSTANCE;
    }

    public void initialize(DiFaceConfig config) {
        if (config == null || config.getContext() == null) {
            return;
        }
        context = config.getContext().getApplicationContext();
        debug = config.isDebug();
        debugEnv = config.getDebugEnv();
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDebugEnv() {
        return debugEnv;
    }

    public String getSessionId() {
        return param == null ? null : param.getSessionId();
    }

    /**
     * Starts a check for param. A later start replaces the callback of one still running, whose
     * caller then gets no result. Without initialize, token or session id the check ends at once
     * with FAILED_INVALID_PARAM.
     */
    public void startAuth(DiFaceParam param, DiFace.IDiFaceCallback callback) {
        this.param = param;
        this.callback = callback;
        if (context == null || param == null
                || TextUtils.isEmpty(param.getToken()) || TextUtils.isEmpty(param.getSessionId())) {
            finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_INVALID_PARAM));
            return;
        }
        continueAuth(context, param);
    }

    /**
     * Goes on to the face check itself. Its pages run on the OneSDK (AccessSecurity.startCollect),
     * which is not in this build yet, so the check ends with FAILED_NOT_AVAILABLE.
     */
    public void continueAuth(Context context, DiFaceParam param) {
        finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_NOT_AVAILABLE));
    }

    /**
     * Hands result, with the running check's session id, to the check's callback once, and ends
     * the check.
     */
    public void finishWithResult(DiFaceResult result) {
        DiFace.IDiFaceCallback pending = callback;
        result.sessionId = getSessionId();
        callback = null;
        param = null;
        if (pending != null) {
            pending.a(result);
        }
    }
}
