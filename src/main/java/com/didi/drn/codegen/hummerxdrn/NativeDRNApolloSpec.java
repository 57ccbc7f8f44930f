/*
 * Declares the native module JavaScript reaches as HMXIDRNApollo. A subclass supplies every method
 * body, while this class fixes the name and signatures the bridge binds to. Four methods block the
 * JS caller and return their value directly; getAsyncToggle alone answers through callbacks.
 */
package com.didi.drn.codegen.hummerxdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNApolloSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "HMXIDRNApollo";

  public NativeDRNApolloSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getHitGroup(String name);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean isApolloAllowed(String name);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getSyncToggle(String name);

  /**
   * This method is not marked blocking, so it must return void and its result reaches JS only
   * through success or fail. Both timeouts arrive as doubles because every JS number crosses the
   * bridge that way.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void getAsyncToggle(String name, ReadableMap options, double timeout, double pollingTimeout, Callback success, Callback fail);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap readApolloParam(String key, ReadableMap defaultValues);
}
