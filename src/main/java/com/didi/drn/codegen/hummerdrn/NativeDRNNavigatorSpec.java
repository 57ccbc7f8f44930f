/*
 * Declares the abstract navigation module exposed to JavaScript under NAME, leaving a concrete
 * subclass to open pages and to pop back by id, by one level, to a chosen page or to the root.
 * Every method blocks the JavaScript thread and answers with a boolean.
 */
package com.didi.drn.codegen.hummerdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeDRNNavigatorSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "HMDRNNavigator";

  public NativeDRNNavigatorSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * callback is Nullable, so an implementation must check it before invoking it, and a React
   * Native Callback may be invoked only once.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean openPage(ReadableMap config, @Nullable Callback callback);

  /**
   * id is a double because JavaScript numbers cross the bridge as doubles.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean popBack(double id, @Nullable ReadableMap options);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean popPage(@Nullable ReadableMap options);

  /**
   * Unlike the other pop methods, options here is not marked Nullable.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean popToPage(ReadableMap options);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean popToRootPage(@Nullable ReadableMap options);

}
