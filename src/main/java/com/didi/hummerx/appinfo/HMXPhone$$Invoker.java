/*
 * Bridges the script calls "call" and "hasCall" to the static methods of HMXPhone, passing the
 * host Android context taken from mHummerContext. Arguments are read by position: a missing or
 * null one reaches the method as null, strings are converted with String.valueOf, and callbacks
 * are cast to JSCallback. The HMXPhone object passed in is not used, and invoke returns null for
 * every name, so results come back only through the callbacks.
 */
package com.didi.hummerx.appinfo;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * 此类由 Hummer 编译时自动生成，请勿修改
 */
public class HMXPhone$$Invoker extends BaseInvoker<HMXPhone> {
            
    @Override
    public String getName() {
        return "HMXPhone";
    }

    @Override
    public HMXPhone createInstance(JSValue value, Object[] args) {
        return new HMXPhone();
    }

    @Override
    public Object invoke(HMXPhone object, String methodName, Object[] args) {
        // A method name with no matching case falls through the switch and does nothing.
        switch(methodName) {
            case "call":
                Object v0 = null;
                // A non-string value, such as a number, is passed on as its string form.
                if (args.length > 0 && args[0] != null) v0 = String.valueOf(args[0]);

                Object v1 = null;
                if (args.length > 1 && args[1] != null) v1 = (JSCallback) args[1];

                Object v2 = null;
                if (args.length > 2 && args[2] != null) v2 = (JSCallback) args[2];

                HMXPhone.call(mHummerContext.getContext(), v0==null?null:(String)v0, v1==null?null:(JSCallback)v1, v2==null?null:(JSCallback)v2);
            break;
            case "hasCall":
                Object v3 = null;
                if (args.length > 0 && args[0] != null) v3 = (JSCallback) args[0];

                HMXPhone.hasCall(mHummerContext.getContext(), v3==null?null:(JSCallback)v3);
            break;
        }
        return null;
    }

}
