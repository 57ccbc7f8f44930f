/*
 * Routes script calls on HMXScreenBrightness to its static methods by name, passing the
 * HummerContext's Android Context. get, checkPermission and requestPermission return their value.
 * set, restore and any unknown name return null.
 */
package com.didi.hummerx2.device.component;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXScreenBrightness$$Invoker extends BaseInvoker<HMXScreenBrightness> {

    @Override
    public HMXScreenBrightness onCreateInstance(HummerContext hummerContext, Object[] args) {
        return new HMXScreenBrightness(hummerContext);
    }

    @Override
    public Object onInvoke(HummerContext hummerContext, HMXScreenBrightness hmxScreenBrightness, String name, Object[] args) {
        Object resultValue = null;
        switch (name) {
            case "restore":
                HMXScreenBrightness.restore(hummerContext.getContext());
                break;
            case "requestPermission":
                // requestPermission only opens the settings screen when the Context is an
                // Activity.
                resultValue = HMXScreenBrightness.requestPermission(hummerContext.getContext());
                break;
            case "set":
                // A missing or null first argument becomes 0, which set accepts as in range, so a
                // bare set call drops the brightness to zero.
                float value = (args.length <= 0 || args[0] == null) ? 0 : HummerObjectUtil.f(args[0]);
                HMXScreenBrightness.set(hummerContext.getContext(), value);
                break;
            case "checkPermission":
                resultValue = HMXScreenBrightness.checkPermission(hummerContext.getContext());
                break;
            case "get":
                resultValue = HMXScreenBrightness.get(hummerContext.getContext());
                break;
        }
        return resultValue;
    }

    @Override
    public String getName() {
        return "HMXScreenBrightness";
    }
}
