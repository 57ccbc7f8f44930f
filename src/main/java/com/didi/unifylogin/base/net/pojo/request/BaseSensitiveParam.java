/*
 * Adds a device value and location data to the base request fields, filling them once in the
 * constructor after BaseParam has set its own fields.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.api.BaseListenerContainer;
import com.didi.unifylogin.base.net.LoginNetParamListener;
import com.didi.unifylogin.base.utils.LoginDeviceUtil;

import java.io.Serializable;

public class BaseSensitiveParam extends BaseParam implements Serializable {

    protected String ddfp;
    protected double lat;
    protected double lng;
    protected int city_id;

    public BaseSensitiveParam(Context context, int appId) {
        super(context, appId);
        buildSensitiveParam(context);
    }

    /**
     * Location comes from the listener in BaseListenerContainer; with none registered, lat and lng
     * stay 0.0 and city_id stays 0, while ddfp is still set.
     */
    private void buildSensitiveParam(Context context) {
        ddfp = LoginDeviceUtil.getIMEI();
        LoginNetParamListener listener = BaseListenerContainer.getNetParamListener();
        if (listener != null) {
            lat = listener.getLat();
            lng = listener.getLng();
            city_id = listener.getCityId();
        }
    }
}
