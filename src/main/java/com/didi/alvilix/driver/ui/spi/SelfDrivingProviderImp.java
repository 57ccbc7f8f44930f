/*
 * Answers the self-driving SDK's queries for app and account data. Each call reads LogicProxy
 * again or returns a constant, and the class keeps no state.
 */
package com.didi.alvilix.driver.ui.spi;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Identity values come from LogicProxy. getAppVersion returns an empty string, and showLogin and
 * logout do nothing.
 */
@ServiceProvider(SelfDrivingProvider.class)
public class SelfDrivingProviderImp implements SelfDrivingProvider {
    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public void showLogin() {

    }

    @Override
    public void logout() {

    }

    @Override
    public String getCityId() {
        // The city id is the decimal string of LogicProxy.getNetworkType(); for example 3 gives
        // "3".
        return String.valueOf(LogicProxy.getNetworkType());
    }

    @Override
    public String getPhoneNumber() {
        return LogicProxy.getPhoneNumber();
    }

    @Override
    public String getToken() {
        return LogicProxy.getToken2();
    }

    @Override
    public String getUserId() {
        return LogicProxy.getUid2();
    }

    @Override
    public String getUserName() {
        // A fixed literal, the same for every signed-in user.
        return "测试号06540";
    }

    @Override
    public int getAppType() {
        // Fixed constant, not read from LogicProxy.
        return 1;
    }

    @Override
    public int getBizType() {
        // Fixed constant, not read from LogicProxy.
        return 258;
    }

}
