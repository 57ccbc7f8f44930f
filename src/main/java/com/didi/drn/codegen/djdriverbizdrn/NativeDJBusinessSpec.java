/*
 * Declares the Java side of a React Native module registered under NAME, which JavaScript calls
 * for event tracking, for info strings that are read, saved and cleared, and for several
 * callback-driven requests. Every method is abstract for a subclass to implement and runs as a
 * blocking synchronous call. JavaScript therefore receives the boolean, String or double result
 * directly while its thread waits. Config, driver and order info each come as a get, save and
 * clear triple, each carried as one String. The callback methods return a boolean at once and can
 * deliver a result later through their Callback.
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
import javax.annotation.Nullable;

public abstract class NativeDJBusinessSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DJDRNBusiness";

  public NativeDJBusinessSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean trackEvent(String event, @Nullable ReadableMap params);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getConfigInfo();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean saveConfigInfo(String configInfo);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean clearConfigInfo();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getDriverInfo();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean saveDriverInfo(String driverInfo);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean clearDriverInfo();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getOrderInfo();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean saveOrderInfo(String orderInfo);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean clearOrderInfo();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean clearAll();

  /**
   * The double return reaches JavaScript as a plain number, so a state of 1.0 reads as 1 in
   * script.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract double getPrivacyPolicyState();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean acceptPrivacyTerms();

  /**
   * Only one callback is given rather than a success and error pair, so success and failure can be
   * told apart only by what the implementation passes to it.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean uploadQualityPhoto(String scenCode, Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getSafetyProtectionSetting();

  /**
   * settings is a single String, so any structure inside it is encoded by the caller and decoded
   * by the implementation.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean saveSafetyProtectionSetting(String settings);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean getHealthExamParams(Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean startHealthExam(Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String getUUid();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean getUserCenterInfo(Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean getCarBrand(Callback callback);
}
