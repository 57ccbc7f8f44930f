/*
 * Routes script calls on the HMXIUniPay component to Java by method name, after converting the
 * positional script arguments into Java values. The two open methods take an options map at index
 * 0 and success and error functions at indexes 1 and 2; each slot that is absent or null is passed
 * on as null, and the target decides what to do with it. The two close methods are static and
 * ignore both the target and the arguments.
 */
package com.didi.hummerx2.internal.pay;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class HMXIUniPay$$Invoker extends BaseInvoker<HMXIUniPay> {

  @Override
  public HMXIUniPay onCreateInstance(HummerContext hummerContext, Object[] objects) {
    return new HMXIUniPay(hummerContext);
  }

  @Override
  public Object onInvoke(HummerContext hummerContext, HMXIUniPay target, String methodName, Object[] params) {
    // Every branch returns null, so script callers get no return value; a name with no case also
    // yields null without raising an error.
    switch (methodName) {
      case "openUniPay":
        Map optionsMap = null;
        if (params.length > 0 && params[0] != null) {
          optionsMap = (Map) HummerObjectUtil.toJavaObject(params[0], new TypeToken<Map<String, Object>>() {}.getType());
        }
        
        JsiFunction successFunction = null;
        if (params.length > 1 && params[1] != null) {
          // A missing success function stays null; openUniPay then skips it on success.
          successFunction = (JsiFunction) HummerObjectUtil.toObjectValue(params[1]);
        }
        
        JsiFunction errorFunction = null;
        if (params.length > 2 && params[2] != null) {
          errorFunction = (JsiFunction) HummerObjectUtil.toObjectValue(params[2]);
        }
        
        target.openUniPay(hummerContext, optionsMap, successFunction, errorFunction);
        return null;
      case "openUniPrepay":
        Map optionsMap_1 = null;
        if (params.length > 0 && params[0] != null) {
          optionsMap_1 = (Map) HummerObjectUtil.toJavaObject(params[0], new TypeToken<Map<String, Object>>() {}.getType());
        }
        
        JsiFunction successFunction_1 = null;
        if (params.length > 1 && params[1] != null) {
          successFunction_1 = (JsiFunction) HummerObjectUtil.toObjectValue(params[1]);
        }
        
        JsiFunction errorFunction_1 = null;
        if (params.length > 2 && params[2] != null) {
          errorFunction_1 = (JsiFunction) HummerObjectUtil.toObjectValue(params[2]);
        }
        
        target.openUniPrepay(hummerContext, optionsMap_1, successFunction_1, errorFunction_1);
        return null;
      case "closePay":
        HMXIUniPay.closePay();
        return null;
      case "closePrePay":
        HMXIUniPay.closePrePay();
        return null;
      default:
    }
    return null;
  }

  @Override
  public String getName() {
    // Same string as the @HMComponent value on HMXIUniPay.
    return "HMXIUniPay";
  }
}
