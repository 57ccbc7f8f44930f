/*
 * Routes JS calls for HMDDMapTrackService by method name. A JS function arrives as a JSCallback
 * and is forwarded as is, or as null when missing. Numeric arguments are converted with
 * Number.intValue and default to 0 when absent or null. Every method except isRunning returns null
 * to JS, and so does any unknown name.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class HMDDMapTrackService$$Invoker extends BaseInvoker<HMDDMapTrackService> {
  @Override
  public String getName() {
    return "HMDDMapTrackService";
  }

  @Override
  public HMDDMapTrackService createInstance(JSValue jsValue, Object[] constructorArgs) {
    return new HMDDMapTrackService();
  }

  @Override
  public Object invoke(HMDDMapTrackService instance, String methodName, Object[] methodArgs) {
    switch (methodName) {
      case "isRunning": {
        return instance.isRunning();
      }
      case "setCustomDataCallback": {
        JSCallback result0 = null;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          // A missing callback argument forwards null to the service.
          result0 = (JSCallback) methodArgs[0];
        }
        instance.setCustomDataCallback(result0);
        return null;
      }
      case "setCustomUploadFrequency": {
        int result0 = 0;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          // intValue truncates a fractional JS number toward zero, so 2.9 becomes 2.
          result0 = ((Number) methodArgs[0]).intValue();
        }
        instance.setCustomUploadFrequency(result0);
        return null;
      }
      case "setLocationChangeListener": {
        JSCallback result0 = null;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          result0 = (JSCallback) methodArgs[0];
        }
        instance.setLocationChangeListener(result0);
        return null;
      }
      case "setSendCompletionListener": {
        JSCallback result0 = null;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          result0 = (JSCallback) methodArgs[0];
        }
        instance.setSendCompletionListener(result0);
        return null;
      }
      case "setWillSendListener": {
        JSCallback result0 = null;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          result0 = (JSCallback) methodArgs[0];
        }
        instance.setWillSendListener(result0);
        return null;
      }
      case "startTrack": {
        // Arguments are read by position: the first is the interval and the second the distance.
        // Each one defaults to 0 independently.
        int result0 = 0;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          result0 = ((Number) methodArgs[0]).intValue();
        }
        int result1 = 0;
        if (methodArgs.length > 1 && methodArgs[1] != null) {
          result1 = ((Number) methodArgs[1]).intValue();
        }
        instance.startTrack(result0, result1);
        return null;
      }
      case "stopTrack": {
        instance.stopTrack();
        return null;
      }
      case "updateOptions": {
        // Unpacks the same interval and distance pair as startTrack.
        int result0 = 0;
        if (methodArgs.length > 0 && methodArgs[0] != null) {
          result0 = ((Number) methodArgs[0]).intValue();
        }
        int result1 = 0;
        if (methodArgs.length > 1 && methodArgs[1] != null) {
          result1 = ((Number) methodArgs[1]).intValue();
        }
        instance.updateOptions(result0, result1);
        return null;
      }
    }
    return null;
  }
}
