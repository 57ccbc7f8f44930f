/*
 * Bridge adapter that lets the Hummer runtime create HMXBluetooth from a HummerContext and route
 * script calls to it by method name, under the name "HMXBluetooth".
 */
package com.didi.hummerx2.bluetooth;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXBluetooth$$Invoker extends BaseInvoker<HMXBluetooth> {

    @Override
    public String getName() {
        return "HMXBluetooth";
    }

    @Override
    public HMXBluetooth onCreateInstance(HummerContext hummerContext, Object[] params) {
        return new HMXBluetooth(hummerContext);
    }

    @Override
    public Object onInvoke(HummerContext hummerContext, HMXBluetooth instance, String methodName, Object[] methodParams) {
        // Only "isBleOpen" is routed, to the static method, so the instance is not used; any other
        // name does nothing, and every call returns null.
        switch (methodName) {
            case "isBleOpen":
                // An absent or null first argument becomes a null callback.
                HMXBluetooth.isBleOpen(hummerContext.getContext(), methodParams.length > 0 && methodParams[0] != null ? (JsiFunction) HummerObjectUtil.toObjectValue(methodParams[0]) : null);
                break;
        }
        return null;
    }
}
