/*
 * Declares the native module JavaScript reaches as ReanimatedModule, whose one blocking method
 * installTurboModule a subclass implements.
 */
package com.didi.drn.codegen.reanimated;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeReanimatedModuleSpec extends ReactContextBaseJavaModule implements
    TurboModule {
  public static final String NAME = "ReanimatedModule";

  public NativeReanimatedModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * This call is blocking, so JS waits for the returned boolean; valueUnpackerCode is passed
   * through as a plain string for the subclass to use.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean installTurboModule(String valueUnpackerCode);
}
