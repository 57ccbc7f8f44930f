/*
 * Routes the writeString script call to HMXFileWriter's static method, taking path, data, success
 * and fail from args positions 0 to 3 and returning null; all other names do nothing.
 */
package com.didi.hummerx2.files;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXFileWriter$$Invoker extends BaseInvoker<HMXFileWriter> {
    @Override
    public HMXFileWriter onCreateInstance(HummerContext context, Object[] args) {
        HMXFileWriter component = new HMXFileWriter(context);
        return component;
    }

    @Override
    public Object onInvoke(HummerContext context, HMXFileWriter instance, String fnName, Object[] args) {
        java.lang.String path;
        java.lang.String data;
        JsiFunction success;
        JsiFunction fail;
        switch (fnName) {
            case "writeString":
                if (args.length > 0 && args[0] != null) {
                    path =  HummerObjectUtil.toStringValue(args[0]);
                } else {
                    path = null;
                }
                if (args.length > 1 && args[1] != null) {
                    // data goes through toStringValue like the path. A missing or null data
                    // argument stays null, and FileManager.writeString answers it with the "source
                    // is null" error and code 1000000.
                    data =  HummerObjectUtil.toStringValue(args[1]);
                } else {
                    data = null;
                }
                if (args.length > 2 && args[2] != null) {
                    // Callbacks are cast to JsiFunction, so a value that converts to anything else
                    // raises ClassCastException before any file work is queued.
                    success =  (JsiFunction) HummerObjectUtil.toObjectValue(args[2]);
                } else {
                    success = null;
                }
                if (args.length > 3 && args[3] != null) {
                    fail =  (JsiFunction) HummerObjectUtil.toObjectValue(args[3]);
                } else {
                    fail = null;
                }
                HMXFileWriter.writeString(path, data, success, fail);
                break;

            default:
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXFileWriter";
    }
}
