package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A request within one verification session: it carries the session's id.
 */
public class VerifyInfoParam extends BaseParam implements Serializable {

    @SerializedName("verify_session_id")
    private String verifySessionId;

    public VerifyInfoParam(Context context, int scene) {
        super(context, scene);
    }

    public String getVerifySessionId() {
        return verifySessionId;
    }

    public VerifyInfoParam setVerifySessionId(String verifySessionId) {
        this.verifySessionId = verifySessionId;
        return this;
    }
}
