/*
 * Declares the abstract push module, published to JavaScript under NAME, that a concrete subclass
 * fills in. Tag, token and enabled checks block the JavaScript thread and return directly, while
 * registerPush and setPushListener run asynchronously and report back through a Callback.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDJPushSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "DJDRNPush";

  public NativeDJPushSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean clearTags();

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getPushToken();

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isPushEnabled();

  /**
   * Because it is not blocking, it must return void and hand its result back by invoking callback,
   * and a React Native Callback may be invoked only once.
   */
  @DoNotStrip
  @ReactMethod
  public abstract void registerPush(Callback callback);

  @DoNotStrip
  @ReactMethod
  public abstract void setPushListener(Callback listener);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean setTags(String tags);

}
