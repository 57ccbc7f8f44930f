/*
 * Bridges script calls on "CustomDomainHttpClient" to its static post method. It turns the first
 * argument into a HMXKopHttpClient.Request and takes two optional callbacks for success and error.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummerx.comp.HMXKopHttpClient;
import com.google.gson.reflect.TypeToken;

public class CustomDomainHttpClient$$Invoker extends BaseInvoker<CustomDomainHttpClient> {
  public String getName() {
    return "CustomDomainHttpClient";
  }

  public CustomDomainHttpClient createInstance(final JSValue receiver, final Object[] args) {
    return new CustomDomainHttpClient();
  }

  public Object invoke(CustomDomainHttpClient instance, String methodName, Object[] args) {
    switch(methodName) {
      case "post":
        HMXKopHttpClient.Request request = null;
        if(args.length > 0) {
          // A string holding a JSON object or array is parsed with Gson into a Request. Anything
          // else is cast, so null gives a null request and a plain string such as "abc" throws
          // ClassCastException.
          if(args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) {
            request = HMGsonUtil.fromJson((String) args[0], new TypeToken<HMXKopHttpClient.Request>() {}.getType());
          }else {
            request = (HMXKopHttpClient.Request) args[0];
          }
        }

        JSCallback callback = null;
        // A missing or null callback stays null.
        if(args.length > 1 && args[1] != null) {
          callback = (JSCallback) args[1];
        }

        JSCallback errorCallback = null;
        if(args.length > 2 && args[2] != null) {
          errorCallback = (JSCallback) args[2];
        }
        instance.post(request, callback, errorCallback);
        break;
    }
    // No value goes back to script; results come only through the callbacks.
    return null;
  }
}
