/*
 * Bridge dispatcher for the HMXAudio component. It builds instances and maps a script-side method
 * name to the matching call, converting positional arguments.
 */
package com.didi.hummerx2.audio;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXAudio$$Invoker extends BaseInvoker<HMXAudio> {
  @Override
  public HMXAudio onCreateInstance(HummerContext hummerContext, Object[] args) {
    return new HMXAudio(hummerContext);
  }

  @Override
  public Object onInvoke(
      HummerContext hummerContext, HMXAudio instance, String methodName, Object[] args) {
    switch(methodName) {
      case "stop":
        instance.stop();
        return null;
      case "isPlaying":
        return instance.isPlaying();
      case "play":
        // Each play argument is optional: a short or null entry leaves that parameter null. So
        // play() with no arguments reaches HMXAudio.play with a null path and reports its input
        // error.
        String voicePath = null;
        if(args.length > 0 && args[0] != null) {
          voicePath = HummerObjectUtil.toStringValue(args[0]);
        }
        JsiFunction onSuccess = null;
        if(args.length > 1 && args[1] != null) {
          onSuccess = (JsiFunction)HummerObjectUtil.toObjectValue(args[1]);
        }
        JsiFunction onError = null;
        if(args.length > 2 && args[2] != null) {
          onError = (JsiFunction)HummerObjectUtil.toObjectValue(args[2]);
        }
        instance.play(voicePath,onSuccess,onError);
        return null;
    }
    // Unknown method names fall through to null, the same as void methods.
    return null;
  }

  @Override
  public String getName() {
    return "HMXAudio";
  }
}
