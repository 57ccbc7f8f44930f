/*
 * Dispatches script calls on the HMXApplication component by key to its static methods, so the
 * instance passed to onInvoke is never used. Only "lastExitTime" and "state" produce a value;
 * "kill" and any unknown key return null.
 */
package com.didi.hummerx2.appinfo;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;

public class HMXApplication$$Invoker extends BaseInvoker<HMXApplication> {
    @Override
    public HMXApplication onCreateInstance(HummerContext ctx, Object[] args) {
        // Constructor arguments from the script are ignored.
        return new HMXApplication(ctx);
    }

    @Override
    public Object onInvoke(HummerContext ctx, HMXApplication object, String key, Object[] args) {
        switch(key){
            case "lastExitTime":
                return HMXApplication.getLastExitTime();
            case "kill":
                // void function
                HMXApplication.exitApp();
                return null;
            case "state":
                return HMXApplication.getState();
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXApplication";
    }
}
