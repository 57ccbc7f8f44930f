/*
 * Dispatches script calls on HMXFlashLight to its static methods, passing the host context taken
 * from the HummerContext; neither case uses the created instance. "open" reads a boolean at
 * position 0, which is false when missing or null, and success and fail functions at positions 1
 * and 2, which are null when missing. "close" ignores all arguments. Any other name does nothing,
 * and every call returns null.
 */
package com.didi.hummerx2.camera.component;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXFlashLight$$Invoker extends BaseInvoker<HMXFlashLight> {

    @Override   
    public HMXFlashLight onCreateInstance(HummerContext c, Object[] p) {
        return new HMXFlashLight(c);
    }

    @Override
    public Object onInvoke(HummerContext c, HMXFlashLight i, String methodName, Object[] p) {
        switch (methodName) {
            case "open":
                boolean arg_value = false;
                if (p.length > 0 && p[0] != null) { arg_value = HummerObjectUtil.a(p[0]); }
                JsiFunction arg_callback = null;
                if (p.length > 1 && p[1] != null) { arg_callback = (JsiFunction) HummerObjectUtil.toObjectValue(p[1]); }
                JsiFunction arg_failCallback = null;
                if (p.length > 2 && p[2] != null) { arg_failCallback = (JsiFunction) HummerObjectUtil.toObjectValue(p[2]); }
                HMXFlashLight.openFlashLight(c.getContext(), arg_value, arg_callback, arg_failCallback);

                break;
            case "close":
                HMXFlashLight.closeFlashLight(c.getContext());
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXFlashLight";
    }
}
