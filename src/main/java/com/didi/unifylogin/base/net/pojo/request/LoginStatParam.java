/*
 * Statistics report body: the constructor fills the app version, app id and Omega id, and callers
 * then set the stat type and data map.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.didi.unifylogin.base.api.BaseListenerContainer;
import com.didi.unifylogin.base.net.LoginNetParamListener;
import com.didichuxing.omega.sdk.Omega;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoginStatParam implements Serializable {

    protected String stat_type;
    protected String os = "android";
    /**
     * Stays -1 when BaseListenerContainer has no net-param listener at construction time.
     */
    protected int appid = -1;
    protected Map<String, Object> stat_data;
    protected String app_version;

    protected String oid;

    public LoginStatParam() {
        // Starts as an empty map so stat_data is not null unless setStat_data is called with null;
        // setStat_data replaces the map rather than merging into it.
        stat_data = new HashMap<>();
        app_version = SystemUtil.getVersionName();
        LoginNetParamListener listener = BaseListenerContainer.getNetParamListener();
        if (listener != null) {
            appid = listener.getAppId();
        }
        String id = Omega.getOmegaId();
        // TextUtils.isEmpty is true for both null and "", so oid is never null after construction.
        if (TextUtils.isEmpty(id)) {
            oid = "";
        } else {
            oid = id;
        }
    }

    public void setStat_data(Map<String, Object> stat_data) {
        this.stat_data = stat_data;
    }


    public void setStat_type(String stat_type) {
        this.stat_type = stat_type;
    }

}
