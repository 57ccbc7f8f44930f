/*
 * Bridge for the HMXApplication component. It reports the name HMXApplication, creates a new
 * instance on each request, and routes method names to the class's static methods, ignoring the
 * instance and the arguments.
 */
package com.didi.hummerx.appinfo;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * {@link HMXApplication} 的代理类
 */
public class HMXApplication$$Invoker extends BaseInvoker<HMXApplication> {

    @Override
    public String getName() {
        return "HMXApplication";
    }

    @Override
    public HMXApplication createInstance(JSValue ref, Object[] args) {
        return new HMXApplication();
    }

    @Override
    public Object invoke(HMXApplication component, String method, Object[] args) {
        Object result = null;
        // Only these three names do anything. Any other name falls through and returns null, and
        // so does killApplication.
        switch(method) {
            case "killApplication":
                HMXApplication.killApplication();
                break;
            case "lastExitTime":
                result = HMXApplication.lastExitTime();
                break;
            case "state":
                result = HMXApplication.state();
                break;
        }
        return result;
    }
}
