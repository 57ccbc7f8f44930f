/*
 * Dispatches the JS method collect to the static WSGAdapter.collect and returns its string result;
 * every other key returns null.
 */
package com.didi.alvilix.driver.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * HMR APT Code
 */
public class WSGAdapter$$Invoker extends BaseInvoker<WSGAdapter> {

    @Override
    public String getName() {
        return "WSGAdapter";
    }

    @Override
    public WSGAdapter createInstance(JSValue jsThis, Object[] args) {
        return new WSGAdapter();
    }

    @Override
    public Object invoke(WSGAdapter target, String key, Object[] args) {
        switch (key) {
            case "collect":
                // A non-string argument is turned into text with String.valueOf, and a missing or
                // null one is passed as null.
                String p0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                return WSGAdapter.collect(p0);
            }
        return null;
    }
}
