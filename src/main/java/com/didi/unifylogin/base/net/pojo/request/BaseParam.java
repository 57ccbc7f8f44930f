package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.api.BaseListenerContainer;
import com.didi.unifylogin.base.net.LoginNetParamListener;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What every request to the sign-in service carries: the app, the flow's scene, the user's role
 * and language, as the host gave them at init.
 */
public class BaseParam implements Serializable {
    protected int appid;
    protected int role;
    protected int scene;
    protected String lang;
    @SerializedName("country_id")
    protected int countryId;
    @SerializedName("utcoffset")
    protected int utcOffset;

    public BaseParam(Context context, int scene) {
        this.scene = scene;
        LoginNetParamListener listener = BaseListenerContainer.getNetParamListener();
        if (listener != null) {
            appid = listener.getAppId();
            role = listener.getRole();
            lang = listener.getLanguage();
            countryId = listener.getCountryId();
            utcOffset = listener.getUtcOffset(context);
        }
    }
}
