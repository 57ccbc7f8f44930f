/*
 * Supplies the track SDK's common user info, reading uid and token from LogicProxy on every call
 * instead of caching them.
 */
package com.didi.alvilix.driver.base.module.track;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.trackupload.sdk.ICommonInfoDelegate;

/**
 * 当前用户信息提供类
 */
public class DDMapTrackInfoDelegate implements ICommonInfoDelegate {
    @Override
    public long getCountryId() {
        return 0;
    }

    @Override
    public long getCityId() {
        return LogicProxy.getNetworkType();
    }

    @Override
    public String getUid() {
        return LogicProxy.getUid2();
    }

    @Override
    public String getToken() {
        return LogicProxy.getToken2();
    }

    @Override
    @Deprecated
    public String getPhone() {
        return "";
    }
}
