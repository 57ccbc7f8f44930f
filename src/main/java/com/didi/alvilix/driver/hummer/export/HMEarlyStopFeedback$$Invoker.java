/*
 * Routes the script call openEarlyStopFeedbackPage to the static method of the same name, passing
 * the first argument as a String, or null when it is absent. Every call returns null, because the
 * target returns nothing.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMEarlyStopFeedback$$Invoker extends BaseInvoker<HMEarlyStopFeedback> {
    @Override
    public String getName() {
        return "HMEarlyStopFeedback";
    }

    @Override
    public HMEarlyStopFeedback createInstance(JSValue jsValue, Object[] args) {
        return new HMEarlyStopFeedback();
    }

    @Override
    public Object invoke(HMEarlyStopFeedback instance, String methodName, Object[] args) {
        switch (methodName) {
            case "openEarlyStopFeedbackPage": {
                String value = null;
                if (args.length > 0 && args[0] != null) {
                    value = String.valueOf(args[0]);
                }
                // A null value reaches the target unchanged.
                HMEarlyStopFeedback.openEarlyStopFeedbackPage(value);
                break;
            }
        }
        return null;
    }

}
