/*
 * Maps script method names to the static time helpers of HMTimeUtil. The long from getRealTime or
 * getServerTime comes back boxed as an Object, while setServerTime and any unknown name return
 * null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMTimeUtil$$Invoker extends BaseInvoker<HMTimeUtil> {
    @Override
    public String getName() {
        return "HMTimeUtil";
    }

    @Override
    public HMTimeUtil createInstance(JSValue thisObj, Object[] args) {
        return new HMTimeUtil();
    }

    @Override
    public Object invoke(HMTimeUtil instance, String methodName, Object[] args) {
        Object _return = null;
        switch (methodName) {
            case "getRealTime":
                _return = HMTimeUtil.getRealTime();
                break;
            case "getServerTime":
                _return = HMTimeUtil.getServerTime();
                break;
            case "setServerTime":
                long param_timeMillis = 0;
                if (args.length > 0 && args[0] != null) {
                    // Any Number is narrowed with longValue, so 1.5e12 becomes 1500000000000 and
                    // any fraction is dropped. A missing or null argument sends 0.
                    param_timeMillis = ((Number) (args[0])).longValue();
                }
                HMTimeUtil.setServerTime(param_timeMillis);
                break;
        }
        return _return;
    }
}
