/*
 * Routes the script's selectContact call to the static HMXContact.selectContact with the host
 * context. The success function is taken from position 0 and the fail function from position 1,
 * and each is null when missing. The created instance is not used, any other method name does
 * nothing, and the result is always null.
 */
package com.didi.hummerx2.contacts;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXContact$$Invoker extends BaseInvoker<HMXContact> {

    @Override   
    public HMXContact onCreateInstance(HummerContext c, Object[] p) {
        return new HMXContact(c);
    }

    @Override
    public Object onInvoke(HummerContext c, HMXContact i, String methodName, Object[] p) {
        switch (methodName) {
            case "selectContact":
                JsiFunction arg_onSuccess = null;
                if (p.length > 0 && p[0] != null) { arg_onSuccess = (JsiFunction) HummerObjectUtil.toObjectValue(p[0]); }
                JsiFunction arg_onFail = null;
                if (p.length > 1 && p[1] != null) { arg_onFail = (JsiFunction) HummerObjectUtil.toObjectValue(p[1]); }
                HMXContact.selectContact(c.getContext(), arg_onSuccess, arg_onFail);
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXContact";
    }
}
