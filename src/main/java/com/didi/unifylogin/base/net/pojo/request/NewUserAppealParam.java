package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.io.Serializable;

/**
 * Signs in as a new account on a number that was another user's (a secondary number), within the
 * verification session; the code proves the number is the user's now.
 */
public class NewUserAppealParam extends VerifyInfoParam implements Serializable {

    private String code;

    public NewUserAppealParam(Context context, int scene) {
        super(context, scene);
    }

    @Override
    public NewUserAppealParam setVerifySessionId(String verifySessionId) {
        super.setVerifySessionId(verifySessionId);
        return this;
    }

    public NewUserAppealParam setCode(String code) {
        this.code = code;
        return this;
    }
}
