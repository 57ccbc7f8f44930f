/*
 * Declares the "HMXQRCodeScan" script component, with @Keep preserving it through code shrinking.
 * Its exposed methods are startScan and stopScan; each receives the Android Context from the
 * invoker, and startScan also receives a result callback and an error callback.
 */
package com.didi.hummerx2.qrcode_sacn;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;

@HMComponent("HMXQRCodeScan")
@Keep
public class HMXQRCodeScan extends Component {
  
  public static final String TAG = "HMXQRCodeScan";
  
  public HMXQRCodeScan(HummerContext hummerContext) {
    super(hummerContext);
  }

  @HMMethod("startScan")
  public void startScan(Context context, JsiFunction callback, JsiFunction errorCallback) {
  }

  @HMMethod("stopScan")
  public void stopScan(Context context) {
  }
  
}
