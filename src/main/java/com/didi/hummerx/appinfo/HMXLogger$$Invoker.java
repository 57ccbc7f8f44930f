/*
 * Bridge that forwards a script's log call to HMXLogger together with the invoker's Hummer
 * context.
 */
package com.didi.hummerx.appinfo;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * {@link HMXLogger} 的代理类
 */
public class HMXLogger$$Invoker extends BaseInvoker<HMXLogger> {

    @Override
    public String getName() {
        return "HMXLogger";
    }

    @Override
    public HMXLogger createInstance(JSValue ref, Object[] args) {
        return new HMXLogger();
    }

    @Override
    public Object invoke(HMXLogger component, String method, Object[] args) {
        switch(method) {
            case "log":
                // The level must be a Number and is truncated by intValue, so 3.7 becomes 3. A
                // missing or null level becomes 0, and a missing tag or message becomes null.
                HMXLogger.log( mHummerContext, args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null, args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null,args.length > 2 && args[2] != null ? ((Number)args[2]).intValue() : 0);
        }
        return null;
    }
}
