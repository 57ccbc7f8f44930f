/*
 * Verification request body that adds a device value and a biz scene defaulting to "mfa" on top of
 * VerifyInfoParam.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.utils.LoginDeviceUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QRVerifyParam extends VerifyInfoParam implements Serializable {
    /**
     * 设备唯一Id
     */
    public String ddfp=LoginDeviceUtil.getIMEI();

    /**
     * mfa
     */
    @SerializedName("biz_scene")
    public String bizScene = "mfa";

    /**
     * The ddfp initializer runs after super returns, so it is set before this constructor
     * finishes.
     */
    public QRVerifyParam(Context context, int appId) {
        super(context, appId);
    }
}
