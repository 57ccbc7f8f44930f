/*
 * Bridges script calls to UPSuccessView. createInstance passes an optional view id, and invoke
 * maps "animate" to the component's animate method. Any other name does nothing, and invoke always
 * returns null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UPSuccessView$$Invoker extends BaseInvoker<UPSuccessView> {

    @Override
    public String getName() {
        return "UPSuccessView";
    }

    @Override
    public UPSuccessView createInstance(JSValue nativeContext, Object[] args) {
        String viewId = args.length > 0 ? (args[0] != null ? String.valueOf(args[0]) : null) : null;
        return new UPSuccessView(mHummerContext, nativeContext, viewId);
    }

    @Override
    public Object invoke(UPSuccessView instance, String methodName, Object[] args) {
        switch (methodName) {
            case "animate": {
                instance.animate();
                break;
            }
        }
        return null;
    }

}
