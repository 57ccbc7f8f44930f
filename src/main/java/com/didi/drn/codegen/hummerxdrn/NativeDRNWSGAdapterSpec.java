/*
 * Declares the native module JavaScript reaches as HMXIDRNWSGAdapter; a subclass implements its
 * two blocking methods, each of which returns a String synchronously.
 */
package com.didi.drn.codegen.hummerxdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNWSGAdapterSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "HMXIDRNWSGAdapter";

  public NativeDRNWSGAdapterSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Input and output are both plain strings, so any structured data has to be serialized by the
   * caller and parsed by the subclass.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String collect(String options);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getCustomId();
}
