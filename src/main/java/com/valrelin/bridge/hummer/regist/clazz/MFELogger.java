/*
 * Gives scripts a logger as the "MFELogger" component. Five methods pass a tag and a message map
 * to the matching IMFELoggerService call, and setLogType sets the service's level. Each method
 * first refreshes the shared service reference through MFESPIUtil.loadService, so no method
 * depends on another having run first.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFELoggerService;

import java.util.Map;

@Component(value = "MFELogger")
public class MFELogger {

    /**
     * Holds whatever loadService last returned. Every method passes it back in and overwrites it
     * before use.
     */
    private static IMFELoggerService mLoggerService;
    /**
     * 打印 debug log
     */
    @JsMethod("debugEvent")
    public static void debugEvent(String tag, Map<String, Object> msg) {
        mLoggerService = MFESPIUtil.loadService(IMFELoggerService.class,mLoggerService);
        mLoggerService.debugEvent(tag, msg);
    }

    /**
     * 打印 error log
     */
    @JsMethod("errorEvent")
    public static void errorEvent(String tag, Map<String, Object> msg) {
        mLoggerService = MFESPIUtil.loadService(IMFELoggerService.class,mLoggerService);
        mLoggerService.errorEvent(tag, msg);
    }

    /**
     * 打印 info log
     */
    @JsMethod("infoEvent")
    public static void infoEvent(String tag, Map<String, Object> msg) {
        mLoggerService = MFESPIUtil.loadService(IMFELoggerService.class,mLoggerService);
        mLoggerService.infoEvent(tag, msg);
    }

    @JsMethod(value = "setLogType")
    public static void setLogType(int type){
        mLoggerService = MFESPIUtil.loadService(IMFELoggerService.class,mLoggerService);
        // The script-facing name is setLogType, but the number is passed unchanged as the
        // service's log level.
        mLoggerService.setLogLevel(type);
    }

    /**
     * 打印 trace log
     */
    @JsMethod(value = "traceEvent")
    public static void traceEvent(String tag, Map<String, Object> msg) {
        mLoggerService = MFESPIUtil.loadService(IMFELoggerService.class,mLoggerService);
        mLoggerService.traceEvent(tag, msg);
    }

    /**
     * 打印 warn log
     */
    @JsMethod(value = "warnEvent")
    public static void warnEvent(String tag, Map<String, Object> msg) {
        mLoggerService = MFESPIUtil.loadService(IMFELoggerService.class,mLoggerService);
        mLoggerService.warnEvent(tag, msg);
    }
}
