/*
 * Hummer binding for the UPLoadScript component. It creates instances without using the JS
 * arguments and routes the loadScript call to the static method.
 */
package com.didi.pay.web;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UPLoadScript$$Invoker extends BaseInvoker<UPLoadScript> {

    @Override
    public UPLoadScript createInstance(JSValue jsValue, Object[] args) {
        return new UPLoadScript();
    }

    @Override
    public Object invoke(UPLoadScript obj, String methodName, Object[] args) {
        switch (methodName) {
            case "loadScript": {
                String script = null;
                // The first argument becomes a string via String.valueOf, or stays null when it is
                // absent or null. Other method names fall through, and every call returns null.
                if (args.length > 0) {
                    Object paramObj = args[0];
                    if (paramObj != null) {
                        script = String.valueOf(paramObj);
                    }
                }
                UPLoadScript.loadScript(script);
                break;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "UPLoadScript";
    }
}
