/*
 * Routes script calls on "KeyboardUtil" to a KeyboardUtil built from the current context.
 * getNavBarHeight and isNavigationBarShow return their values to script, and the soft-input calls
 * return null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class KeyboardUtil$$Invoker extends BaseInvoker<KeyboardUtil> {
    @Override
    public String getName() {
        return "KeyboardUtil";
    }

    @Override
    public KeyboardUtil createInstance(JSValue jsProxy, Object[] args) {
        // The instance is built with the context from mHummerContext.getContext(); the Activity casts
        // inside KeyboardUtil depend on what that context is.
        return new KeyboardUtil(mHummerContext.getContext());
    }

    @Override
    public Object invoke(KeyboardUtil instance, String methodName, Object[] args) {
        // Names are matched exactly, so any other name, including one in a different case, falls
        // to default and returns null.
        switch (methodName) {
            case "getNavBarHeight":
                return instance.getNavBarHeight();
            case "hideSoftInput":
                instance.hideSoftInput();
                break;
            case "isNavigationBarShow":
                return instance.isNavigationBarShow();
            case "showSoftInput":
                instance.showSoftInput();
                break;
            default:
                break;
        }
        return null;
    }

}
