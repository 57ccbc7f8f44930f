/*
 * Bridges number-protection calls from scripts to the NumSecurityManager singleton under the
 * component name "NumberSecurity". preCall stores its parameter, starts pre-binding and reports 1
 * or 0 to the script callback. makeCall later reads that stored parameter, so it depends on an
 * earlier preCall on the same instance.
 */
package com.didi.alvilix.hummer.component;

import android.app.Activity;
import android.content.Context;

import com.didi.alvilix.number.NumCallParam;
import com.didi.alvilix.number.NumInitParam;
import com.didi.alvilix.number.NumSecurityManager;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ph.foundation.log.PLog;

@Component("NumberSecurity")
public class HMNumberSecurity {
    private static final String TAG = "HMNumberSecurity";
    /**
     * The Context of the script page; whether it is an Activity decides if preCall can reach the
     * manager.
     */
    private Context mContext;

    /**
     * Overwritten by every preCall, even one that fails, and read by makeCall.
     */
    private NumCallParam mNumCallParam;

    /**
     * Values handed to the script callback as the preCall outcome.
     */
    private static final int PRECALL_SUCCESS = 1;// 成功
    private static final int PRECALL_FAILURE = 0;// 失败

    public HMNumberSecurity(Context context) {
        this.mContext = context;
    }

    @JsMethod("init")
    public void init(NumInitParam numInitParam) {
        PLog.j(TAG, "init");
        NumSecurityManager.getInstance().init(mContext, numInitParam);
    }

    @JsMethod("preCall")
    public void preCall(NumCallParam numCallParam, final JSCallback jsCallback) {
        this.mNumCallParam = numCallParam;
        // Pre-binding needs an Activity; with any other context the callback receives 0 at once
        // and the manager is never contacted.
        if (mContext instanceof Activity) {
            PLog.j(TAG, "preCall");
            NumSecurityManager.getInstance().preBindAndCall(((Activity) mContext), numCallParam, new NumCallParam.PreCallback() {
                @Override
                public void onSuccess() {
                    if (jsCallback != null) {
                        jsCallback.call(PRECALL_SUCCESS);
                    }
                }

                @Override
                public void onFailure() {
                    if (jsCallback != null) {
                        jsCallback.call(PRECALL_FAILURE);
                    }
                }
            });
        } else {
            PLog.j(TAG, "preCall failure");

            if (jsCallback != null) {
                jsCallback.call(PRECALL_FAILURE);
            }

        }
    }

    @JsMethod("makeCall")
    public void makeCall() {
        // Passes the stored parameter, which is still null when preCall was never called.
        NumSecurityManager.getInstance().makeCall(mContext, mNumCallParam);
    }

}
