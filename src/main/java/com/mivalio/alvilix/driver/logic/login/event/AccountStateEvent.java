package com.mivalio.alvilix.driver.logic.login.event;

import com.didi.alvilix.driver.base.proxy.DJDriver;

/**
 * Posted when the server has told the signed-in driver's account (the status answer), whose
 * accountState decides where the driver may go.
 */
public class AccountStateEvent {

    public final DJDriver accountInfo;

    public AccountStateEvent(DJDriver accountInfo) {
        this.accountInfo = accountInfo;
    }
}
