/*
 * Declares the Java side of a React Native logging module registered under NAME, with abstract
 * methods that a subclass fills in. Each method blocks the JavaScript thread until it returns.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDJCoreLoggerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DJDRNCoreLogger";

  public NativeDJCoreLoggerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The level comes last and as a number: a JavaScript number reaches Java as a double.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean log(String tag, String message, double level);

  /**
   * The time range, level and file name all arrive as Strings, so any parsing of them is left to
   * the implementation. Outcomes go through the two callbacks, and each callback may fire only
   * once.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean uploadLogs(String startTime, String endTime, String logLevel, String fileName, Callback successCallback, Callback errorCallback);

  /**
   * The returned WritableArray arrives in JavaScript as an ordinary array.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableArray getAllLogFileName();
}
