/*
 * Bridges script calls into HMXIOmega: onCreateInstance builds a component for the given context,
 * and onInvoke picks the target method by its string name, converts each positional script
 * argument into the Java parameter type, and calls the component. Both tracking methods return
 * null to the caller.
 */
package com.didi.hummerx2.internal.omega;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HMXIOmega$$Invoker extends BaseInvoker<HMXIOmega> {
  @Override
  public HMXIOmega onCreateInstance(HummerContext context, Object[] args) {
    return new HMXIOmega(context);
  }

  @Override
  public Object onInvoke(HummerContext context, HMXIOmega omega, String methodName, Object[] args) {
    // Matching is on exact strings, and an unmatched name reaches the final null return without
    // calling anything or raising an error.
    switch (methodName) {
      case "trackError": {
        String key = null;
        // Each argument is read only if the array is long enough and the value is non-null, so
        // missing trailing arguments become null; e.g. trackError("k", "n") leaves message, stack,
        // errorCode and params null.
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          key = HummerObjectUtil.toStringValue(arg0);
        }
        String name = null;
        Object arg1 = args.length > 1 ? args[1] : null;
        if (arg1 != null) {
          name = HummerObjectUtil.toStringValue(arg1);
        }
        String message = null;
        Object arg2 = args.length > 2 ? args[2] : null;
        if (arg2 != null) {
          message = HummerObjectUtil.toStringValue(arg2);
        }
        String stack = null;
        Object arg3 = args.length > 3 ? args[3] : null;
        if (arg3 != null) {
          stack = HummerObjectUtil.toStringValue(arg3);
        }
        String errorCode = null;
        Object arg4 = args.length > 4 ? args[4] : null;
        if (arg4 != null) {
          errorCode = HummerObjectUtil.toStringValue(arg4);
        }
        Map<String, Object> params = null;
        Object arg5 = args.length > 5 ? args[5] : null;
        if (arg5 != null) {
          // The Gson TypeToken tells the converter to build a Map<String, Object> from the script
          // object, and the unchecked cast relies on that conversion producing a map.
          params = (Map<String, Object>) HummerObjectUtil.toJavaObject(arg5, (new TypeToken<Map<String, Object>>(){}).getType());
        }
        omega.trackError(key, name, message, stack, errorCode, params);
        return null;
      }
      case "trackEvent": {
        String eventId = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          eventId = HummerObjectUtil.toStringValue(arg0);
        }
        Map<String, Object> params = null;
        Object arg1 = args.length > 1 ? args[1] : null;
        if (arg1 != null) {
          params = (Map<String, Object>) HummerObjectUtil.toJavaObject(arg1, (new TypeToken<Map<String, Object>>(){}).getType());
        }
        // An empty or null eventId is not filtered here; HMXIOmega drops it.
        omega.trackEvent(eventId, params);
        return null;
      }
    }
    return null;
  }

  @Override
  public String getName() {
    // Same string as the @HMComponent value on HMXIOmega.
    return "HMXIOmega";
  }
}
