/*
 * Routes script calls to an HMTimepicker instance: addListener, init, dismiss and show. Arguments
 * are read by position, and each missing or null one falls back to null, 0 or false. For example,
 * init with no arguments receives 0, 0, 0 and false. Every branch returns null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMTimepicker$$Invoker extends BaseInvoker<HMTimepicker> {
    @Override
    public String getName() {
        return "HMTimepicker";
    }

    @Override
    public HMTimepicker createInstance(JSValue thisObj, Object[] args) {
        // The picker is built with mHummerContext.getContext() as its context.
        return new HMTimepicker(mHummerContext.getContext());
    }

    @Override
    public Object invoke(HMTimepicker instance, String methodName, Object[] args) {
        Object _return = null;
        switch (methodName) {
            case "addListener":
                JSCallback param_listener = null;
                if (args.length > 0 && args[0] != null) {
                    // A missing listener stays null; HMTimepicker then attaches a callback that
                    // forwards nothing.
                    param_listener = (JSCallback) (args[0]);
                }
                instance.addListener(param_listener);
                break;
            case "init":
                long param_currentTime = 0;
                if (args.length > 0 && args[0] != null) {
                    param_currentTime = ((Number) (args[0])).longValue();
                }
                int param_pickerType = 0;
                if (args.length > 1 && args[1] != null) {
                    // Script numbers are narrowed, so a pickerType of 2.7 becomes 2 through
                    // intValue.
                    param_pickerType = ((Number) (args[1])).intValue();
                }
                long param_maxTime = 0;
                if (args.length > 2 && args[2] != null) {
                    param_maxTime = ((Number) (args[2])).longValue();
                }
                boolean param_usePerference = false;
                if (args.length > 3 && args[3] != null) {
                    // A non-null fourth argument must be a Boolean; it decides which kind of
                    // picker init builds.
                    param_usePerference = (Boolean) (args[3]);
                }
                instance.init(param_currentTime, param_pickerType, param_maxTime, param_usePerference);
                break;
            case "dismiss":
                instance.dismiss();
                break;
            case "show":
                instance.show();
                break;
        }
        return _return;
    }
}
