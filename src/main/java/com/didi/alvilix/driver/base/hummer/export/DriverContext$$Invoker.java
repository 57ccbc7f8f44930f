/*
 * Bridges script calls to DriverContext: invoke matches the method name sent from script to a call
 * on the target and turns the first argument into a String where a method takes one. Getter
 * results go back to the caller, while void methods and unknown names return null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class DriverContext$$Invoker extends BaseInvoker<DriverContext> {
    @Override
    public String getName() {
        return "DriverContext";
    }

    @Override
    public DriverContext createInstance(JSValue thisObject, Object[] args) {
        // Each construction from script makes a new DriverContext, but every member it forwards to
        // is static, so all instances share the same stored state.
        return new DriverContext();
    }

    @Override
    public Object invoke(DriverContext target, String method, Object[] args) {
        // Names are matched exactly and case-sensitively. A name with no case falls through to the
        // final return null, so a misspelled call does nothing and raises no error.
        switch (method) {
            case "acceptPrivacyTerms":
                target.acceptPrivacyTerms();
                break;
            case "clearAll":
                target.clearAll();
                break;
            case "clearConfigInfo":
                target.clearConfigInfo();
                break;
            case "clearDriverInfo":
                target.clearDriverInfo();
                break;
            case "clearOrderInfo":
                target.clearOrderInfo();
                break;
            case "getConfigInfo": {
                return target.getConfigInfo();
            }
            case "getDriverInfo": {
                return target.getDriverInfo();
            }
            case "getOrderInfo": {
                return target.getOrderInfo();
            }
            case "getPrivacyPolicyState": {
                return target.getPrivacyPolicyState();
            }
            case "getUUid": {
                return target.getUUid();
            }
            case "saveConfigInfo": {
                // A missing or null first argument becomes null, not the text "null". Any other
                // value is turned into text by String.valueOf, so a Boolean true arrives as
                // "true".
                String configInfo = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                target.saveConfigInfo(configInfo);
                break;
            }
            case "saveDriverInfo": {
                String driverInfo = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                target.saveDriverInfo(driverInfo);
                break;
            }
            case "saveOrderInfo": {
                String orderInfo = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                target.saveOrderInfo(orderInfo);
                break;
            }
        }
        return null;
    }
}
