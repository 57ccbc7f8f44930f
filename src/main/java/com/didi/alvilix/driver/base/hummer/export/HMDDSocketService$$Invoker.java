/*
 * Routes JS calls for HMDDSocketService by method name. Only setConnectResultListener takes an
 * argument, a JSCallback that is null when missing. setup and isConnected return their values to
 * JS, while the void methods and unknown names return null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMDDSocketService$$Invoker extends BaseInvoker<HMDDSocketService> {
  @Override
  public String getName() {
    return "HMDDSocketService";
  }

  @Override
  public HMDDSocketService createInstance(JSValue jsValue, Object[] constructorArgs) {
    return new HMDDSocketService();
  }

  @Override
  public Object invoke(HMDDSocketService instance, String methodName, Object[] methodArgs) {
    switch (methodName) {
      case "isConnected": {
        return instance.isConnected();
      }
      case "setConnectResultListener": {
        JSCallback result0 = null;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          // The callback is forwarded as is, so a missing argument forwards null.
          result0 = (JSCallback) methodArgs[0];
        }
        instance.setConnectResultListener(result0);
        return null;
      }
      case "setup": {
        // setup's int result is boxed and handed back to JS.
        return instance.setup();
      }
      case "startConnect": {
        instance.startConnect();
        return null;
      }
      case "stopSocket": {
        instance.stopSocket();
        return null;
      }
    }
    return null;
  }
}
