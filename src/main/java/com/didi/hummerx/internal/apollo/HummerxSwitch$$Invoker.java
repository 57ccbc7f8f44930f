/*
 * Routes isNew, the only script method of the HummerxSwitch component, to its static method,
 * turning the first argument into a string or null; any other method name returns null.
 */
package com.didi.hummerx.internal.apollo;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HummerxSwitch$$Invoker extends BaseInvoker<HummerxSwitch> {
    @Override
    public String getName() {
        return "HummerxSwitch";
    }

    @Override
    public HummerxSwitch createInstance(JSValue viewInfo, Object... params) {
        return new HummerxSwitch();
    }

    @Override
    public Object invoke(HummerxSwitch instance, String method, Object... params) {
        switch (method) {
            case "isNew": {
                String apolloName = params.length > 0 && params[0] != null ? String.valueOf(params[0]) : null;
                return HummerxSwitch.isNew(apolloName);
            }
        }
        return null;
    }
}
