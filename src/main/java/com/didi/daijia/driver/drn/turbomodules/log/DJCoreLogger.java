/*
 * Bridges JavaScript logging calls to CoreLoggerServiceImpl. It lists log files as a JS array,
 * writes log lines, and uploads logs using the current activity. The service's HMCallback results
 * are turned into plain React Native Callback invocations.
 */
package com.didi.daijia.driver.drn.turbomodules.log;

import com.didi.drn.codegen.djdriverbizdrn.NativeDJCoreLoggerSpec;
import com.didi.drn.hummer.framework.engine.HMCallback;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;

import java.util.List;
import java.util.Map;

public class DJCoreLogger extends NativeDJCoreLoggerSpec {

    private final CoreLoggerService coreLoggerService;

    public DJCoreLogger(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        coreLoggerService = new CoreLoggerServiceImpl();
    }

    @Override
    public WritableArray getAllLogFileName() {
        // Each map in the list becomes one element of the native array through
        // Arguments.makeNativeArray.
        List<Map<String, Object>> logFileNames = coreLoggerService.getLogFileNames();
        return Arguments.makeNativeArray(logFileNames);
    }

    @Override
    public boolean log(String tag, String msg, double level) {
        coreLoggerService.log((int) level, tag, msg);
        return true;
    }

    @Override
    public boolean uploadLogs(String extraStr1, String extraStr2, String extraStr3, String extraStr4, Callback c1, Callback c2) {
        // Success calls c1 and failure calls c2, both with no arguments; anything passed to the
        // HMCallback is discarded.
        coreLoggerService.uploadLogs(getCurrentActivity(), "", "", "", new HMCallback() {
            @Override
            public Object call(Object... objects) {
                c1.invoke();
                return null;
            }
        }, new HMCallback() {
            @Override
            public Object call(Object... objects) {
                c2.invoke();
                return null;
            }
        });
        // Always true; it does not report the upload result, which comes only through c1 or c2.
        return true;
    }

}
