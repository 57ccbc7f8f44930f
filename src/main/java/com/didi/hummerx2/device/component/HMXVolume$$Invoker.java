/*
 * Routes script calls on HMXVolume by name to its static methods, passing the HummerContext's
 * Android Context. Only get returns a value, and unknown names return null.
 */
package com.didi.hummerx2.device.component;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXVolume$$Invoker extends BaseInvoker<HMXVolume> {

    @Override
    public HMXVolume onCreateInstance(HummerContext hummerContext, Object[] args) {
        return new HMXVolume(hummerContext);
    }

    @Override
    public Object onInvoke(HummerContext hummerContext, HMXVolume hmxVolume, String name, Object[] args) {
        Object resultValue = null;
        switch (name) {
            case "set":
                // A missing or null value becomes 0, which set accepts, so a bare set call mutes
                // the music stream.
                float value = (args.length <= 0 || args[0] == null) ? 0 : HummerObjectUtil.f(args[0]);
                HMXVolume.set(hummerContext.getContext(), value);
                break;
            case "get":
                resultValue = HMXVolume.get(hummerContext.getContext());
                break;
            case "restore":
                HMXVolume.restore(hummerContext.getContext());
                break;
        }
        return resultValue;
    }

    @Override
    public String getName() {
        return "HMXVolume";
    }
}
