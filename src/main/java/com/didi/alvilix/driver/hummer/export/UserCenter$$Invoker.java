/*
 * Routes calls from the Hummer JavaScript side to the static methods of UserCenter by method name.
 * It creates a UserCenter for each JS instance but never uses that target object when dispatching.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * HMR APT Code
 */
public class UserCenter$$Invoker extends BaseInvoker<UserCenter> {

    @Override
    public String getName() {
        return "UserCenter";
    }

    @Override
    public UserCenter createInstance(JSValue jsThis, Object[] args) {
        return new UserCenter();
    }

    @Override
    public Object invoke(UserCenter target, String key, Object[] args) {
        // Unmatched keys and the void methods all return null; only getPosition and getUserInfo
        // hand a JSON string back.
        switch (key) {
            case "getPosition":
                return UserCenter.getPosition();
            case "scanQrCode":
                UserCenter.scanQrCode(mHummerContext);
                break;
            case "setAlwaysLight":
                // A missing or null first argument becomes false, so setAlwaysLight() with no
                // arguments passes false.
                boolean p0 = args.length > 0 && args[0] != null ? (boolean) args[0] : false;
                UserCenter.setAlwaysLight(p0);
                break;
            case "getUserInfo":
                return UserCenter.getUserInfo();
            case "goToSettings":
                UserCenter.goToSettings(mHummerContext);
                break;
            }
        return null;
    }
}
