/*
 * Declares the Java side of a React Native module registered under NAME, with abstract methods
 * that a subclass implements to start, stop and query a track service and to show a map route.
 * Each method is a blocking synchronous call returning a boolean.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDJMapServiceSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DJDRNMapService";

  public NativeDJMapServiceSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean startTrackService();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean stopTrackService();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean isTrackServiceRunning();

  /**
   * router arrives as a single String, so its format is whatever the implementation parses.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean showMapRouter(String router);
}
