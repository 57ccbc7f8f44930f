/*
 * Routes script calls to an HMTcpClient instance. The framework uses getName for the registered
 * name and createInstance to build each instance. Each method call is then dispatched by name
 * through invoke. invoke unpacks the untyped argument array, calls the matching component method
 * and returns its value, or null.
 */
package com.didi.alvilix.hummer.component;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMTcpClient$$Invoker extends BaseInvoker<HMTcpClient> {

    @Override
    public String getName() {
        return "HMTcpClient";
    }

    /**
     * Returns null for void methods and for any method name not listed, so an unknown name does
     * nothing instead of throwing.
     */
    @Override
    public Object invoke(HMTcpClient component, String methodName, Object[] args) {

        Object result = null;

        switch (methodName) {
            case "registerConnectListener": {
                JSCallback value = null;
                // A missing or null first argument becomes a null callback, and the component's
                // listener methods return at once on null.
                if (args.length > 0 && args[0] != null) {
                    value = (JSCallback) args[0];
                }
                component.registerConnectListener(value);
                break;
            }
            case "unregisterConnectListener": {
                JSCallback value = null;
                if (args.length > 0 && args[0] != null) {
                    value = (JSCallback) args[0];
                }
                component.unregisterConnectListener(value);
                break;
            }
            case "registerMessageListener": {
                JSCallback value = null;
                if (args.length > 0 && args[0] != null) {
                    value = (JSCallback) args[0];
                }
                component.registerMessageListener(value);
                break;
            }
            case "unregisterMessageListener": {
                JSCallback value = null;
                if (args.length > 0 && args[0] != null) {
                    value = (JSCallback) args[0];
                }
                component.unregisterMessageListener(value);
                break;
            }
            case "sendMessage": {
                String value = null;
                // A non-string argument is turned into text with String.valueOf, so a script
                // number 5 is sent as "5". A missing or null argument passes null through.
                if (args.length > 0) {
                    Object arg0 = args[0];
                    if (arg0 != null) {
                        value = String.valueOf(arg0);
                    }
                }
                result = component.sendMessage(value);
                break;
            }
            case "connect": {
                component.connect();
                break;
            }
            case "reConnect": {
                component.reConnect();
                break;
            }
            case "close": {
                component.close();
                break;
            }
            case "getConnectState": {
                result = component.getConnectState();
                break;
            }
            default:
                break;
        }

        return result;
    }

    @Override
    public HMTcpClient createInstance(JSValue jsValue, Object[] args) {
        return new HMTcpClient();
    }
}
