/*
 * Bridges script calls to HMOneAlarmHelper. createInstance builds a plain instance, and invoke
 * routes showONEAlarm to the static method together with the hummer context's Android context.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMOneAlarmHelper$$Invoker extends BaseInvoker<HMOneAlarmHelper> {
    @Override
    public String getName() {
        return "HMOneAlarmHelper";
    }

    @Override
    public HMOneAlarmHelper createInstance(JSValue object, Object[] arguments) {
        return new HMOneAlarmHelper();
    }

    @Override
    public Object invoke(HMOneAlarmHelper target, String method, Object[] arguments) {
        switch (method) {
            case "showONEAlarm":
                // The order id comes from the first argument as a Number and is truncated by
                // longValue. It is 0 when the argument is missing or null. invoke always returns
                // null.
                HMOneAlarmHelper.showONEAlarm(mHummerContext.getContext(), arguments.length > 0 && arguments[0] != null ? ((Number) arguments[0]).longValue() : 0);
                break;
        }
        return null;
    }
}
