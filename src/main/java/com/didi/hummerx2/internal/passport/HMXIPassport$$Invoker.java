/*
 * Dispatches script calls to HMXIPassport's static methods by name. Each case pulls positional
 * arguments out of the array, turning strings through toStringValue, callbacks through
 * toObjectValue cast to JsiFunction, and the init map through a Gson TypeToken; absent or null
 * arguments become null. The invocation context is passed along to the listener, login and logout
 * calls, while changePhone, deleteAccount and modifyPwd do not receive it. Only getLoginInfo and
 * isLoginNow return a value; the other cases and any unknown name return null.
 */
package com.didi.hummerx2.internal.passport;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HMXIPassport$$Invoker extends BaseInvoker<HMXIPassport> {
  @Override
  public HMXIPassport onCreateInstance(HummerContext context, Object[] args) {
    return new HMXIPassport(context);
  }

  @Override
  public Object onInvoke(HummerContext context, HMXIPassport passport, String methodName, Object[] args) {
    // Matching is on exact, case-sensitive strings; an unknown name reaches the final null return
    // with no call made.
    switch (methodName) {
      case "addLoginListener": {
        String key = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          key = HummerObjectUtil.toStringValue(arg0);
        }
        JsiFunction function = null;
        Object arg1 = args.length > 1 ? args[1] : null;
        if (arg1 != null) {
          // The cast throws ClassCastException if the converted value is not a JsiFunction.
          function = (JsiFunction) HummerObjectUtil.toObjectValue(arg1);
        }
        // Key and function are passed even when null; HMXIPassport drops the call if the function
        // is null or the key is empty.
        HMXIPassport.addLoginListener(context, key, function);
        return null;
      }
      case "addLogoutListener": {
        String key = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          // Same shape as addLoginListener; the key given here is the one removeLogoutListener
          // takes.
          key = HummerObjectUtil.toStringValue(arg0);
        }
        JsiFunction function = null;
        Object arg1 = args.length > 1 ? args[1] : null;
        if (arg1 != null) {
          function = (JsiFunction) HummerObjectUtil.toObjectValue(arg1);
        }
        HMXIPassport.addLogoutListener(context, key, function);
        return null;
      }
      case "addWebViewCallback": {
        String key = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          key = HummerObjectUtil.toStringValue(arg0);
        }
        JsiFunction function = null;
        Object arg1 = args.length > 1 ? args[1] : null;
        if (arg1 != null) {
          function = (JsiFunction) HummerObjectUtil.toObjectValue(arg1);
        }
        HMXIPassport.addWebViewCallback(context, key, function);
        return null;
      }
      case "changePhone": {
        JsiFunction function = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          function = (JsiFunction) HummerObjectUtil.toObjectValue(arg0);
        }
        // No context is passed here: HMXIPassport runs this action against the global Hummer
        // context.
        HMXIPassport.changePhone(function);
        return null;
      }
      case "deleteAccount": {
        JsiFunction function = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          function = (JsiFunction) HummerObjectUtil.toObjectValue(arg0);
        }
        HMXIPassport.deleteAccount(function);
        return null;
      }
      case "getLoginInfo": {
        // No arguments are read; the freshly built info map is returned directly.
        return HMXIPassport.getLoginInfo();
      }
      case "init": {
        Map<String, Object> initMap = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          // The init map is converted to Map<String, Object> so HMXIPassport can serialise it back
          // to JSON.
          initMap = (Map<String, Object>) HummerObjectUtil.toJavaObject(arg0, (new TypeToken<Map<String, Object>>(){}).getType());
        }
        HMXIPassport.init(initMap);
        return null;
      }
      case "isLoginNow": {
        // The boolean is boxed into the Object return value.
        return HMXIPassport.isLoginNow();
      }
      case "login": {
        JsiFunction function = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          function = (JsiFunction) HummerObjectUtil.toObjectValue(arg0);
        }
        // login and logout keep the invocation context, unlike changePhone, deleteAccount and
        // modifyPwd.
        HMXIPassport.login(context, function);
        return null;
      }
      case "logout": {
        JsiFunction function = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          function = (JsiFunction) HummerObjectUtil.toObjectValue(arg0);
        }
        HMXIPassport.logout(context, function);
        return null;
      }
      case "modifyPwd": {
        JsiFunction function = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          function = (JsiFunction) HummerObjectUtil.toObjectValue(arg0);
        }
        HMXIPassport.modifyPwd(function);
        return null;
      }
      case "removeLoginListener": {
        String key = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          key = HummerObjectUtil.toStringValue(arg0);
        }
        // Removal takes only the key used when the listener was added.
        HMXIPassport.removeLoginListener(context, key);
        return null;
      }
      case "removeLogoutListener": {
        String key = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          key = HummerObjectUtil.toStringValue(arg0);
        }
        HMXIPassport.removeLogoutListener(context, key);
        return null;
      }
      case "removeWebViewCallback": {
        String key = null;
        Object arg0 = args.length > 0 ? args[0] : null;
        if (arg0 != null) {
          key = HummerObjectUtil.toStringValue(arg0);
        }
        HMXIPassport.removeWebViewCallback(context, key);
        return null;
      }
    }
    return null;
  }

  @Override
  public String getName() {
    // Same string as the @HMComponent value on HMXIPassport.
    return "HMXIPassport";
  }
}
