/*
 * Bridge that maps the two clipboard method names onto HMXClipboard's static methods, taking the
 * Android Context from the invoker's Hummer context.
 */
package com.didi.hummerx.appinfo;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * {@link HMXClipboard} 的代理类
 */
public class HMXClipboard$$Invoker extends BaseInvoker<HMXClipboard> {

    @Override
    public String getName() {
        return "HMXClipboard";
    }

    @Override
    public HMXClipboard createInstance(JSValue ref, Object[] args) {
        return new HMXClipboard();
    }

    @Override
    public Object invoke(HMXClipboard component, String method, Object[] args) {
        Object result = null;
        switch(method) {
            case "getClipboardData":
                result = HMXClipboard.getClipboardData(mHummerContext.getContext());
                break;
            case "setClipboardData":
                // The first argument goes through String.valueOf, so a number 5 becomes "5". A
                // missing or null argument passes null, which setClipboardData ignores.
                HMXClipboard.setClipboardData(mHummerContext.getContext(),args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null);
                break;
        }
        return result;
    }
}
