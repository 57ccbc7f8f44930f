/*
 * Exposes HMLogicUtil to script as "LogicUtil". Each of its two names calls a static getter and
 * returns the result to script directly, and any other name returns null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.daijia.driver.base.hummer.export.HMLogicUtil;

public class LogicUtil$$Invoker extends BaseInvoker<HMLogicUtil> {
    @Override
    public String getName() {
        return "LogicUtil";
    }

    @Override
    public HMLogicUtil createInstance(JSValue jsProxy, Object[] args) {
        return new HMLogicUtil();
    }

    @Override
    public Object invoke(HMLogicUtil instance, String methodName, Object[] args) {
        // Neither call reads args, so any arguments from script are ignored.
        switch (methodName) {
            case "getToken":
                return HMLogicUtil.getToken();
            case "getDriverId":
                return HMLogicUtil.getDriverId();
            default:
                break;
        }
        return null;
    }

}
