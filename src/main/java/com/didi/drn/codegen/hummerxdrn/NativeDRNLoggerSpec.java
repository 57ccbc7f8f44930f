/*
 * Declares the native module JavaScript reaches as HMXDRNLogger, whose single blocking method log
 * a subclass must implement.
 */
package com.didi.drn.codegen.hummerxdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNLoggerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "HMXDRNLogger";

  public NativeDRNLoggerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * level is a double because JS numbers cross the bridge as doubles, so a subclass that wants an
   * integer level must convert it.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean log(String tag, String message, double level);
}
