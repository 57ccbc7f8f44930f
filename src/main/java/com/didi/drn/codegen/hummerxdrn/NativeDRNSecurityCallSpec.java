/*
 * Declares the native module JavaScript reaches as HMXIDRNSecurityCall. A subclass implements
 * setup and makeCall, both blocking calls that return a boolean to JS straight away.
 */
package com.didi.drn.codegen.hummerxdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNSecurityCallSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "HMXIDRNSecurityCall";

  public NativeDRNSecurityCallSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Takes only an options map and no callback, so its boolean return is the only result JS
   * receives from it.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean setup(ReadableMap options);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean makeCall(ReadableMap options, Callback callback);
}
