/*
 * Routes the readString script call to HMXFileReader's static method, reading path, success and
 * fail from args positions 0 to 2. The created instance is not used for the call.
 */
package com.didi.hummerx2.files;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXFileReader$$Invoker extends BaseInvoker<HMXFileReader> {
    @Override
    public HMXFileReader onCreateInstance(HummerContext context, Object[] args) {
        HMXFileReader component = new HMXFileReader(context);
        return component;
    }

    @Override
    public Object onInvoke(HummerContext context, HMXFileReader instance, String fnName, Object[] args) {
        java.lang.String path;
        JsiFunction success;
        JsiFunction fail;
        switch (fnName) {
            case "readString":
                if (args.length > 0 && args[0] != null) {
                    path =  HummerObjectUtil.toStringValue(args[0]);
                } else {
                    // A null path is passed on, and FileManager.readString rejects it with code
                    // 1000000 through the fail callback.
                    path = null;
                }
                if (args.length > 1 && args[1] != null) {
                    success =  (JsiFunction) HummerObjectUtil.toObjectValue(args[1]);
                } else {
                    success = null;
                }
                if (args.length > 2 && args[2] != null) {
                    fail =  (JsiFunction) HummerObjectUtil.toObjectValue(args[2]);
                } else {
                    fail = null;
                }
                // Returns before the read finishes; the text arrives later through success.
                HMXFileReader.readString(path, success, fail);
                break;

            default:
                break;
        }
        // Every name, readString included, returns null to the script.
        return null;
    }

    @Override
    public String getName() {
        return "HMXFileReader";
    }
}
