/*
 * Bridges script calls into HMXScreenShot. It handles only "takeScreenShot" and passes five
 * positional arguments to the static capture method. Absent or null arguments become null, and a
 * missing quality becomes 0. Unknown method names are silently ignored. Each call returns null, so
 * results come back only through the success and fail callbacks.
 */
package com.didi.hummerx2.photo;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.render.Element;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXScreenShot$$Invoker extends BaseInvoker<HMXScreenShot> {

    /**
     * The script arguments play no part in construction.
     */
    public HMXScreenShot onCreateInstance(HummerContext hummerContext, Object[] args) {
        return new HMXScreenShot(hummerContext);
    }

    public Object onInvoke(HummerContext hummerContext, HMXScreenShot module, String method, Object[] args) {
        switch (method) {
            case "takeScreenShot":
                // The bounds and null checks let the script omit trailing arguments. For example,
                // a call with two arguments leaves quality at 0 and both callbacks null.
                Element element = args.length <= 0 || args[0] == null ? null : (Element) HummerObjectUtil.toObjectValue(args[0]);
                String fileName = args.length <= 1 || args[1] == null ? null : HummerObjectUtil.toStringValue(args[1]);
                float quality = args.length <= 2 || args[2] == null ? 0 : HummerObjectUtil.f(args[2]);
                JsiFunction success = args.length <= 3 || args[3] == null ? null : (JsiFunction) HummerObjectUtil.toObjectValue(args[3]);
                JsiFunction fail = args.length <= 4 || args[4] == null ? null : (JsiFunction) HummerObjectUtil.toObjectValue(args[4]);
                // Uses the Android Context held by the Hummer context, not the Hummer context
                // itself.
                HMXScreenShot.takeScreenShot(hummerContext.getContext(), element, fileName, quality, success, fail);
                break;
        }
        return null;
    }

    public String getName() {
        return "HMXScreenShot";
    }
}
