/*
 * Routes script calls on the "HMXQRCodeScan" component to an instance created around the
 * HummerContext. "startScan" passes the Android Context plus result and error callbacks taken from
 * the first two arguments, each null when missing. "stopScan" passes only the Context. Any other
 * name is ignored, and every call returns null.
 */
package com.didi.hummerx2.qrcode_sacn;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXQRCodeScan$$Invoker extends BaseInvoker<HMXQRCodeScan> {
    @Override
    public HMXQRCodeScan onCreateInstance(HummerContext hummerContext, Object[] args) {
        return new HMXQRCodeScan(hummerContext);
    }

    @Override
    public Object onInvoke(HummerContext hummerContext, HMXQRCodeScan component, String methodName, Object[] args) {
        if (methodName.equals("startScan")) {
            component.startScan(hummerContext.getContext(), args.length > 0 && args[0] != null ? (JsiFunction) HummerObjectUtil.toObjectValue(args[0]) : null, args.length > 1 && args[1] != null ? (JsiFunction) HummerObjectUtil.toObjectValue(args[1]) : null);
        } else if (methodName.equals("stopScan")) {
            component.stopScan(hummerContext.getContext());
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXQRCodeScan";
    }
}
