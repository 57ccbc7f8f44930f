/*
 * Declares the Java side of a React Native module registered under NAME that exposes device and
 * system actions to JavaScript, and each method is left abstract for a subclass. All of them are
 * blocking synchronous calls, so the JavaScript thread waits for the returned value.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDJDeviceSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DJDRNDevice";

  public NativeDJDeviceSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Returns a boolean at once, while a later result for fileName can arrive through the success or
   * error callback. React Native allows each of those callbacks to fire only once.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean takeScreenShot(String fileName, Callback successCallback, Callback errorCallback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getDeviceBrand();

  /**
   * The version comes back as a double, which JavaScript reads as a plain number.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract double getOSVersion();

  /**
   * url is passed through as a String, and nothing in this signature checks its form.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean openBrowser(String url);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean killApp();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean isScreenLocked();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean openSystemSettings();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean uninstallApp(String scheme);
}
