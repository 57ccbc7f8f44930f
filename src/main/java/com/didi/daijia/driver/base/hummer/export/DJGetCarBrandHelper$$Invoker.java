/*
 * Bridges the "getCarBrand" script call to DJGetCarBrandHelper, with an optional callback as the
 * only script argument.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class DJGetCarBrandHelper$$Invoker extends BaseInvoker<DJGetCarBrandHelper> {
  public String getName() {
    return "DJGetCarBrandHelper";
  }

  public DJGetCarBrandHelper createInstance(final JSValue receiver, final Object[] args) {
    return new DJGetCarBrandHelper();
  }

  public Object invoke(DJGetCarBrandHelper instance, String methodName, Object[] args) {
    switch(methodName) {
      case "getCarBrand":
        JSCallback callback = null;
        if(args.length > 0 && args[0] != null) {
          callback = (JSCallback) args[0];
        }
        // The Context comes from the Hummer context held by the invoker, not from script
        // arguments.
        instance.getCarBrand(mHummerContext.getContext(), callback);
        break;
    }
    return null;
  }
}
