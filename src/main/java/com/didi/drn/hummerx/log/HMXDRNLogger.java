/*
 * Passes log calls from React Native to a Logger that is obtained once from LoggerFactory for the
 * default namespace.
 */
package com.didi.drn.hummerx.log;

import com.didi.drn.codegen.hummerxdrn.NativeDRNLoggerSpec;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * 实现NativeDRNLoggerSpec插件接口
 * 提供log输出日志的能力
 */
public class HMXDRNLogger extends NativeDRNLoggerSpec {
    private static Logger sLogger;

    public HMXDRNLogger(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean log(String tag, String message, double level) {
        // The logger is built on first use and then kept, so a default factory must be registered
        // before the first log call. If none is registered, messages go to the no-op
        // AndroidLogger.
        if (sLogger == null) {
            sLogger = LoggerFactory.createLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_", "hummerx");
        }
        // The level arrives as a JS number, and the cast drops any fraction, so 3.7 becomes 3.
        sLogger.log(tag, message, (int) level);
        return true;
    }
}
