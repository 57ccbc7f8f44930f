/*
 * Request body for a verification step, adding to VerifyInfoParam a device value, the entered
 * code, a face session id and MFA scene and verify type; Gson annotations set the JSON keys.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.utils.LoginDeviceUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonVerifyParam extends VerifyInfoParam implements Serializable {

    public String ddfp;
    public String code;

    @SerializedName("face_session_id")
    public String faceSessionId;

    /**
     * mfa
     */
    @SerializedName("biz_scene")
    public String bizScene = "mfa";

    /**
     * A primitive int, so it stays 0 until assigned, and Gson writes that 0 even when nothing set
     * it.
     */
    @SerializedName("mfa_scene")
    public int mfaScene;

    /**
     * 验证类型
     */
    @SerializedName("verify_type")
    public String verifyType;

    public CommonVerifyParam(Context context, int appId) {
        super(context, appId);
        ddfp = LoginDeviceUtil.getIMEI();
    }
}
