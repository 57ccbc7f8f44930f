/*
 * Bridges script calls to the static UPLogger methods. getName exposes the bridge as "UPLogger",
 * and invoke switches on the method name and converts each raw argument before the call. Strings
 * come from String.valueOf, maps are parsed from a JSON string through HMGsonUtil, and the log
 * type is read as a Number. Missing or null arguments become null or 0, unknown names do nothing,
 * and invoke always returns null.
 */
package com.didi.payment.hummer.logger;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UPLogger$$Invoker extends BaseInvoker<UPLogger>{


    @Override
    public String getName() {
        return "UPLogger";
    }

    @Override
    public UPLogger createInstance(JSValue jsValue, Object[] args) {
        // UPLogger's constructor throws a RuntimeException, so this never returns an instance.
        // invoke ignores its instance argument and calls static methods only.
        return new UPLogger();
    }

    @Override
    public Object invoke(UPLogger instance, String method, Object[] args) {

        switch (method) {
        // Each log case reads args[0] as the key and args[1] as the data, leaving either null when
        // it is absent.
        case "errorEvent":{
            String arg0 = null;
            if (args.length > 0){
                Object val = args[0];
                // String.valueOf turns any non-null value into text; for example, the number 5
                // becomes "5".
                arg0 = val != null ? String.valueOf(val) : null;
            }
            Map arg1 = null;
            if (args.length > 1){
                Object val = args[1];
                // The data must arrive as a JSON string; any other non-null type fails the
                // (String) cast. For example, "{\"a\":1}" becomes a map with key a.
                arg1 = val != null ? (Map) HMGsonUtil.fromJson((String) val, new TypeToken<Map<String, Object>>(){}.getType()) : null;
            }
            UPLogger.errorEvent(arg0, arg1);
            break;
        }
        case "infoEvent":{
            String arg0 = null;
            if (args.length > 0){
                Object val = args[0];
                arg0 = val != null ? String.valueOf(val) : null;
            }
            Map arg1 = null;
            if (args.length > 1){
                Object val = args[1];
                arg1 = val != null ? (Map) HMGsonUtil.fromJson((String) val, new TypeToken<Map<String, Object>>(){}.getType()) : null;
            }
            UPLogger.infoEvent(arg0, arg1);
            break;
        }
        case "debugEvent":{
            String arg0 = null;
            if (args.length > 0){
                Object val = args[0];
                arg0 = val != null ? String.valueOf(val) : null;
            }
            Map arg1 = null;
            if (args.length > 1){
                Object val = args[1];
                arg1 = val != null ? (Map) HMGsonUtil.fromJson((String) val, new TypeToken<Map<String, Object>>(){}.getType()) : null;
            }
            UPLogger.debugEvent(arg0, arg1);
            break;
        }
        case "warnEvent":{
            String arg0 = null;
            if (args.length > 0){
                Object val = args[0];
                arg0 = val != null ? String.valueOf(val) : null;
            }
            Map arg1 = null;
            if (args.length > 1){
                Object val = args[1];
                arg1 = val != null ? (Map) HMGsonUtil.fromJson((String) val, new TypeToken<Map<String, Object>>(){}.getType()) : null;
            }
            UPLogger.warnEvent(arg0, arg1);
            break;
        }
        case "setLogType":{
            int arg0 = 0;
            if (args.length > 0){
                Object val = args[0];
                // intValue truncates any Number; for example, 2.7 becomes 2. A non-Number value
                // fails the cast.
                arg0 = val != null ? ((Number) val).intValue() : 0;
            }
            UPLogger.setLogType(arg0);
            break;
        }
        case "traceEvent":{
            String arg0 = null;
            if (args.length > 0){
                Object val = args[0];
                arg0 = val != null ? String.valueOf(val) : null;
            }
            Map arg1 = null;
            if (args.length > 1){
                Object val = args[1];
                arg1 = val != null ? (Map) HMGsonUtil.fromJson((String) val, new TypeToken<Map<String, Object>>(){}.getType()) : null;
            }
            UPLogger.traceEvent(arg0, arg1);
            break;
        }
        // Unknown method names fall through to return null without logging.
        default:
            break;
        }
        return null;
    }
}
