/*
 * Routes script calls to HMXGPS by method name. Creation builds an HMXGPS with the context, and
 * isGpsOpen calls the static check with the Android context, ignoring the instance and arguments.
 * Unknown names return null.
 */
package com.didi.hummerx2.gps;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;

public class HMXGPS$$Invoker extends BaseInvoker<HMXGPS> {
    @Override
    public HMXGPS onCreateInstance(HummerContext context, Object[] args) {
        return new HMXGPS(context);
    }

    @Override
    public Object onInvoke(HummerContext context, HMXGPS object, String method, final Object[] args) {
        switch (method) {
            case "isGpsOpen": {
                return HMXGPS.isGpsOpen(context.getContext());
            }
            default:
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXGPS";
    }
}
