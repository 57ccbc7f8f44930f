/*
 * Declares the abstract module exposed to JavaScript under NAME, with a single request method that
 * a concrete subclass implements.
 */
package com.didi.drn.codegen.hummerdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNRequestSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "HMDRNRequest";

  public NativeDRNRequestSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The method is asynchronous and void: the implementation settles promise by resolving or
   * rejecting it, which fulfills the JavaScript promise that the call returned.
   */
  @DoNotStrip
  @ReactMethod
  public abstract void request(ReadableMap command, Promise promise);

}
