/*
 * Declares the Java side of a React Native location module registered under NAME, with every
 * method left abstract for a subclass. It mixes two call styles. Methods marked blocking return a
 * boolean, double or WritableMap directly while the JavaScript thread waits. The void methods run
 * asynchronously and can hand results back only through callbacks.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDJLocationSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DJDRNLocation";

  public NativeDJLocationSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean startLocation();

  /**
   * This method is not blocking, so the JavaScript call returns at once, and a result can reach
   * script only through successCallback or errorCallback.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void startLocationOnce(Callback successCallback, Callback errorCallback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean stopLocation();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean isLocationStopped();

  /**
   * A React Native Callback can fire only once, so a callback passed here cannot by itself carry
   * more than one result back to script.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void addLocationListener(Callback callback);

  @ReactMethod
  @DoNotStrip
  public abstract void removeLocationListener(Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean clearLocationListeners();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract double getLocationInterval();

  @ReactMethod
  @DoNotStrip
  public abstract void getCurrentLocation(Callback callback);

  /**
   * The returned WritableMap becomes a plain JavaScript object on the script side.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableMap getCurrentLocationSync();

  /**
   * React Native's NativeEventEmitter calls addListener when script subscribes to eventName.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void addListener(String eventName);

  /**
   * NativeEventEmitter calls this method when subscriptions are removed, and count, the number
   * removed, arrives as a double.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void removeListeners(double count);
}
