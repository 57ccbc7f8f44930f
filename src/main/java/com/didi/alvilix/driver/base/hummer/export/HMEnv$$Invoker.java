/*
 * Answers Hummer JS calls on the "HMEnv" component by matching the method name string against a
 * switch and calling the matching static method on HMEnv. createInstance builds a fresh HMEnv, but
 * invoke never uses that instance or the args array, because every dispatched method is static and
 * takes no parameters. A name with no matching case leaves the result null, and that null goes
 * back to the caller.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMEnv$$Invoker extends BaseInvoker<HMEnv> {
    @Override
    public String getName() {
        return "HMEnv";
    }

    /**
     * Constructor arguments from JS are ignored because HMEnv keeps no per-instance state.
     */
    @Override
    public HMEnv createInstance(JSValue jsValue, Object[] args) {
        return new HMEnv();
    }

    @Override
    public Object invoke(HMEnv object, String methodName, Object[] args) {
        Object result = null;
        // Each case label mirrors a @JsMethod value on HMEnv, so a new JS method also needs a case
        // here or JS calls to it get null.
        switch (methodName) {
            case "isDebug":
                result = HMEnv.isDebug();
                break;

            case "getCurrentPageName":
                result = HMEnv.getCurrentPageName();
                break;

            case "getSlsH5Host":
                result = HMEnv.getSlsH5Host();
                break;

            // The Map from getOsimValue is passed back as is, so JS sees an object with the "oe"
            // and "odin" keys.
            case "getOsimValue":
                result = HMEnv.getOsimValue();
                break;

            case "isAppForeground":
                result = HMEnv.isAppForeground();
                break;

            case "getDJH5Host":
                result = HMEnv.getDJH5Host();
                break;

            case "getNodeHost":
                result = HMEnv.getNodeHost();
                break;

            case "getOSVersionCode":
                result = HMEnv.getOSVersionCode();
                break;

            case "isPre":
                result = HMEnv.isPre();
                break;

            case "getBuildNumber":
                result = HMEnv.getBuildNumber();
                break;

            case "getAppSecret":
                result = HMEnv.getAppSecret();
                break;

            case "getKopHttpsUrl":
                result = HMEnv.getKopHttpsUrl();
                break;

            case "getBrand":
                result = HMEnv.getBrand();
                break;

            case "getCustomId":
                result = HMEnv.getCustomId();
                break;

            case "phoneIsOnCall":
                result = HMEnv.phoneIsOnCall();
                break;

            case "getKopUrl":
                result = HMEnv.getKopUrl();
                break;

            case "isDiDiMap":
                result = HMEnv.isDiDiMap();
                break;

            case "getAppKey":
                result = HMEnv.getAppKey();
                break;

            case "isOnline":
                result = HMEnv.isOnline();
                break;

            case "getH5Host":
                result = HMEnv.getH5Host();
                break;

            case "getFrontendUrl":
                result = HMEnv.getFrontendUrl();
                break;

        }

        // Primitive results such as the int build number or the boolean flags are boxed into this
        // Object before they are returned.
        return result;
    }
}
