/*
 * Declares the native module JavaScript reaches as HMXIDRNKopClient, leaving post, upload and
 * download to a subclass. Each is a blocking call that takes an options map and two callbacks, so
 * JS gets a boolean back at once while a later outcome can be delivered through success or failed.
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

public abstract class NativeDRNKopClientSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "HMXIDRNKopClient";

  public NativeDRNKopClientSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The returned boolean reaches the JS caller synchronously; what it signals is decided by the
   * subclass.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean post(ReadableMap options, Callback success, Callback failed);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean upload(ReadableMap options, Callback success, Callback failed);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean download(ReadableMap options, Callback success, Callback failed);
}
