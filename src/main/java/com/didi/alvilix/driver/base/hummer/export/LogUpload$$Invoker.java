/*
 * Exposes HMLogUpload to script as "LogUpload" and forwards each call to one of its static
 * methods, so invoke never uses the instance from createInstance. Up to three string arguments are
 * read by position, and each is null when missing or null. The two upload calls also receive
 * mHummerContext.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class LogUpload$$Invoker extends BaseInvoker<HMLogUpload> {
    @Override
    public String getName() {
        return "LogUpload";
    }

    @Override
    public HMLogUpload createInstance(JSValue jsProxy, Object[] args) {
        return new HMLogUpload();
    }

    @Override
    public Object invoke(HMLogUpload instance, String methodName, Object[] args) {
        switch (methodName) {
            case "uploadLog":
                HMLogUpload.uploadLog(
                        mHummerContext,
                        args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null,
                        args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null);
                break;
            case "startRealtimeUpload":
                HMLogUpload.startRealtimeUpload(
                        args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null,
                        args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null);
                break;
            case "getAllLogFileName":
                // Only getAllLogFileName returns a value to script; the other calls return null.
                return HMLogUpload.getAllLogFileName();
            case "uploadLogWithCallback":
                // The fourth and fifth arguments are cast to JSCallback, so the script passes two
                // functions after the three strings. Either may be omitted and then arrives as
                // null.
                HMLogUpload.uploadLogWithCallback(
                        mHummerContext,
                        args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null,
                        args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null,
                        args.length > 3 && args[3] != null ? (JSCallback) args[3] : null,
                        args.length > 4 && args[4] != null ? (JSCallback) args[4] : null);
                break;
            default:
                break;
        }
        return null;
    }

}
