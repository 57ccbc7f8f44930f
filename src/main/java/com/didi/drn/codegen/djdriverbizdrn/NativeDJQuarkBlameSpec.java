/*
 * Declares the abstract tracking module exposed to JavaScript under NAME, leaving a concrete
 * subclass to record named events with a parameter map and to mark page starts and ends. Each
 * method blocks the JavaScript thread until its boolean result is returned.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDJQuarkBlameSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "DJDRNQuarkBlame";

  public NativeDJQuarkBlameSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * params arrives as a ReadableMap converted from the JavaScript object that was passed in.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean track(String eventName, String eventType, ReadableMap params);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean trackPageEnd(String pageName);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean trackPageStart(String pageName);

}
