/*
 * Declares the Java side of a React Native navigation module registered under NAME, with each
 * method abstract for a subclass to implement. Every method is a blocking synchronous call
 * returning a boolean, so JavaScript gets that value directly. gotoSDKPhotoValidatePage also takes
 * a Callback for a result delivered later.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDJNavigatorSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DJDRNNavigator";

  public NativeDJNavigatorSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean startNavigation(String page);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean stopNavigation();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean startRideNavi(ReadableMap source, ReadableMap dest);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean stopRideNavi();

  /**
   * Takes the same source and dest map shape as startRideNavi.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean startWalkNavi(ReadableMap source, ReadableMap dest);

  /**
   * The Callback may be invoked only once, so at most one result goes back for each call.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean gotoSDKPhotoValidatePage(String source, Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean gotoGXQCH5();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean gotoDidiPassengerApp();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean navigateToHome();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean gotoGjH5();
}
