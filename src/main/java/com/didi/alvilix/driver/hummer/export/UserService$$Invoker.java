/*
 * Maps the JS names oid, pid and uid onto the matching static HMUserService methods and returns
 * their results. The instance it creates is never used in dispatch.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.daijia.driver.hummer.export.HMUserService;

/**
 * HMR APT Code
 */
public class UserService$$Invoker extends BaseInvoker<HMUserService> {

    @Override
    public String getName() {
        return "UserService";
    }

    @Override
    public HMUserService createInstance(JSValue jsThis, Object[] args) {
        return new HMUserService();
    }

    @Override
    public Object invoke(HMUserService target, String key, Object[] args) {
        // Arguments are ignored, and any other key returns null.
        switch (key) {
            case "oid":
                return HMUserService.oid();
            case "pid":
                return HMUserService.pid();
            case "uid":
                return HMUserService.uid();
            }
        return null;
    }
}
