/*
 * Routes calls from the Hummer JavaScript side to HMCommonUtils by method name, turning loosely
 * typed JS arguments into the Java parameter types. createInstance builds a new HMCommonUtils, and
 * invoke then switches on the name and unpacks methodArgs. A missing or null argument falls back
 * to null, 0 or false. Where the target needs it, invoke passes mHummerContext, which it inherits
 * from BaseInvoker. Void methods and unknown names both return null to JS.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMCommonUtils$$Invoker extends BaseInvoker<HMCommonUtils> {
  @Override
  public String getName() {
    return "HMCommonUtils";
  }

  @Override
  public HMCommonUtils createInstance(JSValue jsValue, Object[] constructorArgs) {
    return new HMCommonUtils();
  }

  @Override
  public Object invoke(HMCommonUtils instance, String methodName, Object[] methodArgs) {
    switch (methodName) {
      case "calculateAlphaColor": {
        String result0 = null;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          result0 = String.valueOf(methodArgs[0]);
        }
        // JS numbers may arrive as any Number subtype, so the value is read through doubleValue.
        // An absent alpha defaults to 0, which gives a fully transparent "00" prefix.
        double result1 = 0D;
        if (methodArgs.length > 1 && methodArgs[1] != null) {
          result1 = ((Number) methodArgs[1]).doubleValue();
        }
        return instance.calculateAlphaColor(result0, result1);
      }
      case "calculateCenter": {
        java.util.List<HMCommonUtils.HMLatLng> result0 = null;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          // The point list must arrive as JSON text. Gson parses it into HMLatLng objects,
          // matching the keys "lat" and "lng" to the fields.
          result0 = (java.util.List<HMCommonUtils.HMLatLng>) com.didi.hummer.core.util.HMGsonUtil.fromJson((String) methodArgs[0], new com.google.gson.reflect.TypeToken<java.util.List<HMCommonUtils.HMLatLng>>() {}.getType());
        }
        return instance.calculateCenter(result0);
      }
      case "calculateDistance": {
        HMCommonUtils.HMLatLng result0 = null;
        if (methodArgs.length > 0) {
          // Each point may come either as JSON text or as a ready HMLatLng object. Only a string
          // that looks like a JSON object or array is parsed, and anything else is cast directly.
          // A missing point stays null, and calculateDistance then returns 0.
          if (methodArgs[0] instanceof String && (com.didi.hummer.core.util.HMGsonUtil.isJsonObject((String) methodArgs[0]) || com.didi.hummer.core.util.HMGsonUtil.isJsonArray((String) methodArgs[0]))) {
            result0 = (HMCommonUtils.HMLatLng) com.didi.hummer.core.util.HMGsonUtil.fromJson((String) methodArgs[0], new com.google.gson.reflect.TypeToken<HMCommonUtils.HMLatLng>() {}.getType());
          } else {
            result0 = (HMCommonUtils.HMLatLng) methodArgs[0];
          }
        }
        HMCommonUtils.HMLatLng result1 = null;
        if (methodArgs.length > 1) {
          if (methodArgs[1] instanceof String && (com.didi.hummer.core.util.HMGsonUtil.isJsonObject((String) methodArgs[1]) || com.didi.hummer.core.util.HMGsonUtil.isJsonArray((String) methodArgs[1]))) {
            result1 = (HMCommonUtils.HMLatLng) com.didi.hummer.core.util.HMGsonUtil.fromJson((String) methodArgs[1], new com.google.gson.reflect.TypeToken<HMCommonUtils.HMLatLng>() {}.getType());
          } else {
            result1 = (HMCommonUtils.HMLatLng) methodArgs[1];
          }
        }
        return instance.calculateDistance(result0, result1);
      }
      case "enableEnterBackgroundRemindTts": {
        boolean result0 = false;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          // Unboxes the JS boolean, so a missing flag means false.
          result0 = (Boolean) methodArgs[0];
        }
        instance.enableEnterBackgroundRemindTts(mHummerContext, result0);
        return null;
      }
      case "healthDetectParams": {
        // Passes the plain Android Context taken from the Hummer context, not the HummerContext
        // itself.
        return instance.healthDetectParams(mHummerContext.getContext());
      }
      case "isBackgroundRunning": {
        return instance.isBackgroundRunning();
      }
      case "isNetworkAvailable": {
        return instance.isNetworkAvailable();
      }
      case "isScreenLocked": {
        return instance.isScreenLocked(mHummerContext);
      }
      case "killApplication": {
        instance.killApplication(mHummerContext);
        return null;
      }
      case "openBrowser": {
        String result0 = null;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          result0 = String.valueOf(methodArgs[0]);
        }
        instance.openBrowser(mHummerContext, result0);
        return null;
      }
    }
    // Reached for any name not matched above, so an unknown method quietly yields null.
    return null;
  }
}
