/*
 * Abstract TurboModule base that fixes the module name seen by JavaScript and declares five bridge
 * methods for subclasses to implement. Every method reports its outcome through its Promise
 * argument rather than a return value.
 */
package com.didi.drn.turbo;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
* @description  native 统一通信Module
*/
public abstract class NativeUnifyBridgeSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this constant, so React Native registers the module as RTNUnifyBridge.
   */
  public static final String NAME = "RTNUnifyBridge";

  public NativeUnifyBridgeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
   @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * DoNotStrip stops code shrinking from removing these methods, which are called by the bridge
   * rather than from Java code.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void add(double a, double b, Promise promise);
  @ReactMethod
  @DoNotStrip
  public abstract void callFusion(String func, ReadableMap param, Promise promise);@ReactMethod
  @DoNotStrip
  public abstract void callNative(String func, ReadableMap param, Promise promise);@ReactMethod
  @DoNotStrip
  public abstract void loadAllMethods(Promise promise);@ReactMethod
  @DoNotStrip
  public abstract void postDRNMessage(String type, ReadableMap data, Promise promise);
}
