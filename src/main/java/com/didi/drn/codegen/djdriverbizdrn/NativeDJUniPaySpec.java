/*
 * Declares the abstract payment module exposed to JavaScript under NAME, with one pay method that
 * a concrete subclass must implement.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDJUniPaySpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "DJDRNUniPay";

  public NativeDJUniPaySpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The boolean comes back synchronously, while success and fail are separate Callbacks that the
   * implementation can invoke afterward, and a React Native Callback may be invoked only once.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean pay(String orderInfo, String orderType, Callback success, Callback fail);

}
