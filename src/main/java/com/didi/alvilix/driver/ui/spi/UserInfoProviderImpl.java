package com.didi.alvilix.driver.ui.spi;

import android.content.Context;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.maprepo.settinguserinfo.UserInfoProvider;

/**
 * The signed-in driver for the map setting and voice assistant code, which reads it through
 * UserInfos. Identity values come from LogicProxy on every call; the business type is the driver
 * client's, and the product id and access key are the ones the driver's navigation uses.
 */
public class UserInfoProviderImpl implements UserInfoProvider {

    @Override
    public String getUserId() {
        return LogicProxy.getUid2();
    }

    @Override
    public String getPhoneNumber() {
        return LogicProxy.getPhoneNumber();
    }

    @Override
    public String getToken() {
        return LogicProxy.getToken2();
    }

    /** The driver client's type (HaiTunMapSettingManager.DRIVER_BIZ), the driving SDK's product id. */
    @Override
    public int getBizType() {
        return SelfDrivingInfos.PRODUCT_ID;
    }

    @Override
    public int getCityId() {
        return LogicProxy.getCityId();
    }

    @Override
    public int a() {
        return SelfDrivingInfos.PRODUCT_ID;
    }

    @Override
    public String b() {
        return SelfDrivingInfos.ACC_KEY;
    }

    @Override
    public String c(Context context) {
        return LogicProxy.getAppVersionName();
    }
}
