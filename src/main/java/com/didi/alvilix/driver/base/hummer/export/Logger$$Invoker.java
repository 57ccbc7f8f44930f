/*
 * Exposes HMLogger to script as "Logger" and forwards "log" to the static HMLogger.log. The
 * instance from createInstance is unused, and every call returns null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.daijia.driver.base.hummer.export.HMLogger;

public class Logger$$Invoker extends BaseInvoker<HMLogger> {
    @Override
    public String getName() {
        return "Logger";
    }

    @Override
    public HMLogger createInstance(JSValue jsProxy, Object[] args) {
        return new HMLogger();
    }

    @Override
    public Object invoke(HMLogger instance, String methodName, Object[] args) {
        switch (methodName) {
            case "log":
                // The third argument is read as a Number and truncated, so 3.9 becomes 3, and a
                // missing value becomes 0.
                HMLogger.log(
                        args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null,
                        args.length > 2 && args[2] != null ? ((Number)args[2]).intValue() : 0);
                break;
            default:
                break;
        }
        return null;
    }

}
