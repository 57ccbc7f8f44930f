/*
 * Routes the script's SafetyProtectionContext calls to the component. getSafetySetting returns the
 * stored string, and saveSafetySetting stores its first argument as text, or null when that
 * argument is missing. Any other method name does nothing and returns null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class SafetyProtectionContext$$Invoker extends BaseInvoker <SafetyProtectionContext> {
    @Override
    public String getName() {
        return "SafetyProtectionContext";
    }

    @Override
    public SafetyProtectionContext createInstance(JSValue instance, Object[] args) {
        return new SafetyProtectionContext();
    }

    @Override
    public Object invoke(SafetyProtectionContext instance, String method, Object[] args) {
        Object returnValue = null;
        switch(method) {
            case "getSafetySetting":
                returnValue = instance.getSafetySetting();
                break;
            case "saveSafetySetting":
                instance.saveSafetySetting(args.length > 0 && args[0] != null? String.valueOf(args[0]):null);
                break;
        }

        return returnValue;
    }
}
