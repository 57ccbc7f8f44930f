/*
 * Supplies the message center and push SDK with account and connection details on request. It is
 * registered through the @Service annotation with alias nimble. Every getter reads its value at
 * call time from LogicProxy, the one-login store or the PushConfig constants, and nothing is
 * cached. Login state, id, phone and token therefore always reflect the current user.
 */
package com.didi.alvilix.driver.push;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.drouter.annotation.Service;
import com.didi.drouter.service.AnyAbility;
import com.didi.sdk.messagecenter.AbsMessageCenterDataGenerator;
import com.didi.sdk.push.dpush.DiDiPushDataGenerator;
import com.didi.unifylogin.api.OneLoginFacade;

@Service(alias = "nimble", function = AnyAbility.class)
public class MessageCenterDataGenerator extends AbsMessageCenterDataGenerator implements DiDiPushDataGenerator {
    @Override
    public boolean isLogin() {
        return LogicProxy.isUserLoggedIn();
    }

    @Override
    public String getUid() {
        // Turns the numeric user id into its decimal string, e.g. 12345 becomes "12345".
        return String.valueOf(LogicProxy.getUserId());
    }

    @Override
    public String getPhone() {
        return LogicProxy.getPhone();
    }

    @Override
    public String getToken() {
        return LogicProxy.getToken2();
    }

    @Override
    public Integer getPushRole() {
        // The role is taken from the one-login store rather than from LogicProxy.
        return OneLoginFacade.getStore().getRole();
    }

    @Override
    public String getAppId() {
        // App id, app type, ip and port are fixed PushConfig constants, the same for every user.
        return PushConfig.appId;
    }

    @Override
    public String getAppType() {
        return PushConfig.appType;
    }

    @Override
    public String getIP() {
        return PushConfig.ip;
    }

    @Override
    public int getPort() {
        return PushConfig.port;
    }
}
