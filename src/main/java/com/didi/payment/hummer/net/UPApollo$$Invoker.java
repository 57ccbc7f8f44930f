/*
 * Dispatches script calls on the UPApollo component to the static UPApollo.getApolloValue method,
 * turning positional script arguments into strings; the instance passed to invoke is never read.
 */
package com.didi.payment.hummer.net;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class UPApollo$$Invoker extends BaseInvoker<UPApollo> {

    @Override
    public String getName() {
        return "UPApollo";
    }

    @Override
    public UPApollo createInstance(JSValue jsValue, Object[] args) {
        
        return new UPApollo();
    }

    @Override
    public Object invoke(UPApollo instance, String methodName, Object[] args) {
        switch (methodName) {
            case "getApolloValue": {
                // Each argument becomes its String.valueOf text, or null when it is missing or
                // null; for example a lone argument 5 gives toggleName "5", while expKey and
                // defaultValue stay null.
                String toggleName = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                String expKey = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                String defaultValue = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
                return UPApollo.getApolloValue(toggleName, expKey, defaultValue);
            }

        }
        return null;
    }
}
