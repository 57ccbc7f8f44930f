/*
 * Declares the abstract logging module exposed to JavaScript under NAME, with one method per log
 * level that a concrete subclass maps to its own output. Each method takes one string and blocks
 * the JavaScript thread until its boolean result returns, so a slow output slows every logging
 * call.
 */
package com.didi.drn.codegen.hummerdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNConsoleSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "HMDRNConsole";

  public NativeDRNConsoleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean debug(String message);

  /**
   * Unlike the other methods, its parameter is named error, but it still receives a plain String.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean error(String error);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean info(String message);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean log(String message);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean warn(String message);

}
