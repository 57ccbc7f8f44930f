package com.didi.hummerx.appinfo;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;

@Component("HMXLogger")
public class HMXLogger {

    @JsMethod("log")
    public static void log(HummerContext context, String tag, String msg, int level) {
        // Looked up from the calling context's namespace on every call.
        Logger logger = LoggerFactory.getLogger(context.getNamespace(), "hummerx");
        logger.log(tag, msg,level);
    }

}
