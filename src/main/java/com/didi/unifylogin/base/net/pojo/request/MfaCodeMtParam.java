/*
 * Code-request body for MFA that adds to CodeMtParam the verify session id and MFA scene, sent as
 * verify_session_id and mfa_scene.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MfaCodeMtParam extends CodeMtParam implements Serializable {

    /**
     * mfa token
     */
    @SerializedName("verify_session_id")
    public String verifySessionId;

    /**
     * mfa scene 值
     */
    @SerializedName("mfa_scene")
    public int mfaScene;

    public MfaCodeMtParam(Context context, int appId) {
        super(context, appId);
    }
}
