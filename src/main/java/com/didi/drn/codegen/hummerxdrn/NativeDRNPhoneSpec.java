/*
 * Declares the native module JavaScript reaches as HMXIDRNPhone; a subclass implements both of its
 * blocking methods.
 */
package com.didi.drn.codegen.hummerxdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNPhoneSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "HMXIDRNPhone";

  public NativeDRNPhoneSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Returns a boolean to JS at once, while the outcome can arrive later through success or failed.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean call(String phoneNum, Callback success, Callback failed);

  /**
   * The boolean returns immediately; callback lets the subclass report back to JS afterwards.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean hasCall(Callback callback);
}
