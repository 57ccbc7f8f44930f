package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Proves the user is the account's owner within the verification session: the verification's
 * type and the data the user gave for it.
 */
public class VerifyPersonInfoParam extends VerifyInfoParam implements Serializable {

    @SerializedName("verify_type")
    private String verifyType;
    @SerializedName("verify_data")
    private String verifyData;

    public VerifyPersonInfoParam(Context context, int scene) {
        super(context, scene);
    }

    @Override
    public VerifyPersonInfoParam setVerifySessionId(String verifySessionId) {
        super.setVerifySessionId(verifySessionId);
        return this;
    }

    public VerifyPersonInfoParam setVerifyType(String verifyType) {
        this.verifyType = verifyType;
        return this;
    }

    public VerifyPersonInfoParam setVerifyData(String verifyData) {
        this.verifyData = verifyData;
        return this;
    }
}
