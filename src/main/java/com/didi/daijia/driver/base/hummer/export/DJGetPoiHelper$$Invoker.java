/*
 * Bridges the "getPoi" script call to DJGetPoiHelper. It turns the first argument into
 * RequestParams and takes an optional callback second.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

public class DJGetPoiHelper$$Invoker extends BaseInvoker<DJGetPoiHelper> {
  public String getName() {
    return "DJGetPoiHelper";
  }

  public DJGetPoiHelper createInstance(final JSValue receiver, final Object[] args) {
    return new DJGetPoiHelper();
  }

  public Object invoke(DJGetPoiHelper instance, String methodName, Object[] args) {
    switch(methodName) {
      case "getPoi":
        DJGetPoiHelper.RequestParams params = null;
        if(args.length > 0) {
          // A JSON object or array string is parsed with Gson; any other value is cast, so null
          // gives null params.
          if(args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) {
            params = HMGsonUtil.fromJson((String) args[0], new TypeToken<DJGetPoiHelper.RequestParams>() {}.getType());
          }else {
            params = (DJGetPoiHelper.RequestParams) args[0];
          }
        }

        JSCallback callback = null;
        if(args.length > 1 && args[1] != null) {
          callback = (JSCallback) args[1];
        }
        // The Context comes from the invoker's Hummer context, not from script.
        instance.getPoi(mHummerContext.getContext(), params, callback);
        break;
    }
    return null;
  }
}
