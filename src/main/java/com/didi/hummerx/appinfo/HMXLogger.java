package com.didi.hummerx.appinfo;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;

@Component("HMXLogger")
public class HMXLogger {

    private static Logger sLogger;

    @JsMethod("log")
    public static void log(HummerContext context, String tag, String msg, int level) {
        // Created lazily from the first caller's context id, then reused for every later context.
        if (null == sLogger) {
            sLogger = LoggerFactory.getLogger(context.getNamespace(), "hummerx");
        }
        sLogger.log(tag, msg,level);
    }

}
