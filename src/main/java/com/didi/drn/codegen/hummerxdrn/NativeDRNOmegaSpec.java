/*
 * Declares the native module JavaScript reaches as HMXIDRNOmega, with three blocking reporting
 * methods that a subclass implements. Each returns a boolean to the JS caller synchronously.
 */
package com.didi.drn.codegen.hummerxdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNOmegaSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "HMXIDRNOmega";

  public NativeDRNOmegaSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean trackEvent(String event_code, ReadableMap event_params);

  /**
   * target_rate comes in as a double, the type every JS number takes on the bridge.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean sampleEvent(String event_code, ReadableMap event_params, double target_rate);

  /**
   * Takes five strings and then a map, bound by position, so the JS call must pass its arguments
   * in exactly this order.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean trackError(String domain, String code, String info, String stack, String exptype, ReadableMap data);
}
