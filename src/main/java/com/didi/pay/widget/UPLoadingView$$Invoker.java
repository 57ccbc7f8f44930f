/*
 * Bridges script calls to UPLoadingView. createInstance passes an optional view id, and invoke
 * maps "start" and "stop" to the component's methods of the same names. Other names are ignored,
 * and invoke always returns null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UPLoadingView$$Invoker extends BaseInvoker<UPLoadingView> {

    @Override
    public String getName() {
        return "UPLoadingView";
    }

    @Override
    public UPLoadingView createInstance(JSValue nativeContext, Object[] args) {
        String viewId = args.length > 0 ? (args[0] != null ? String.valueOf(args[0]) : null) : null;
        return new UPLoadingView(mHummerContext, nativeContext, viewId);
    }

    @Override
    public Object invoke(UPLoadingView instance, String methodName, Object[] args) {
        switch (methodName) {
            case "start": {
                instance.start();
                break;
            }
            case "stop": {
                instance.stop();
                break;
            }
        }
        return null;
    }

}
