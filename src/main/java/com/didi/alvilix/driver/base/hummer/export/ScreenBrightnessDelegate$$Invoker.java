/*
 * Dispatches the script's onStart and onStop calls to a ScreenBrightnessDelegate that
 * createInstance makes fresh for each script construction. Neither call returns a value, so invoke
 * returns null for them, as it does for any other method name.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class ScreenBrightnessDelegate$$Invoker extends BaseInvoker <ScreenBrightnessDelegate> {
    @Override
    public String getName() {
        return "ScreenBrightnessDelegate";
    }

    @Override
    public ScreenBrightnessDelegate createInstance(JSValue instance, Object[] args) {
        return new ScreenBrightnessDelegate();
    }

    @Override
    public Object invoke(ScreenBrightnessDelegate instance, String method, Object[] args) {
        Object returnValue = null;
        switch(method) {
            case "onStart":
                instance.onStart();
                break;
            case "onStop":
                instance.onStop();
                break;
        }

        return returnValue;
    }
}
