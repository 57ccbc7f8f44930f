/*
 * Token request body that adds only a device value, read from LoginDeviceUtil.getIMEI() once the
 * BaseParam fields are set.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.utils.LoginDeviceUtil;

import java.io.Serializable;

public class RequestTokenParam extends BaseParam implements Serializable {

    private String ddfp;

    public RequestTokenParam(Context context, int appId) {
        super(context,appId);
        ddfp = LoginDeviceUtil.getIMEI();
    }
}
