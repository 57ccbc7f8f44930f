/*
 * Exposes HMScreenShotHelper to scripts under the name ScreenShotHelper and forwards
 * takeScreenShot with two arguments: slot 0 as text via String.valueOf and slot 1 as a JSCallback,
 * each null when absent. No value is returned to the script.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class ScreenShotHelper$$Invoker extends BaseInvoker <HMScreenShotHelper> {
    @Override
    public String getName() {
        return "ScreenShotHelper";
    }

    @Override
    public HMScreenShotHelper createInstance(JSValue instance, Object[] args) {
        return new HMScreenShotHelper();
    }

    @Override
    public Object invoke(HMScreenShotHelper instance, String method, Object[] args) {
        Object returnValue = null;
        switch(method) {
            case "takeScreenShot":
                instance.takeScreenShot(args.length > 0 && args[0] != null? String.valueOf(args[0]):null, args.length > 1 && args[1] != null ? (JSCallback)args[1] : null);
                break;
        }

        return returnValue;
    }
}
