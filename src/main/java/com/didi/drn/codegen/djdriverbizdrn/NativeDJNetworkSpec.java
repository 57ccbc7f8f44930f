/*
 * Declares the abstract React Native module that JavaScript reaches under the name held in NAME,
 * with six network and device-state queries that a concrete subclass must implement. Every query
 * is a blocking synchronous method, so the JavaScript thread waits for each return value.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDJNetworkSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "DJDRNNetwork";

  public NativeDJNetworkSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    // The bridge registers and looks up this module by the returned string, so changing NAME
    // breaks every JavaScript lookup of it.
    return NAME;
  }

  /**
   * Returns a double because JavaScript numbers cross the bridge as doubles.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double getNetworkState();

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getWifiSSID();

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isAirplaneModeOn();

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isMobileDataOn();

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isNetworkAvailable();

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isSimReady();

}
