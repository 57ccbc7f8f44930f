/*
 * Declares the abstract event module exposed to JavaScript under NAME, where a concrete subclass
 * registers and removes Callbacks per event name and triggers events with an optional parameter
 * map. The callback-based methods block for a boolean result, while addListener and
 * removeListeners are void asynchronous methods of the kind that React Native's NativeEventEmitter
 * calls when subscriptions are added or removed.
 */
package com.didi.drn.codegen.hummerdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeDRNNotifyCenterSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "HMDRNNotifyCenter";

  public NativeDRNNotifyCenterSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean addEventListener(String eventName, Callback callback);

  @DoNotStrip
  @ReactMethod
  public abstract void addListener(String eventName);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean removeEventListener(String eventName, Callback callback);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean removeEventListenerAll(String eventName, Callback callback);

  /**
   * count is how many subscriptions were removed, passed as a double because JavaScript numbers
   * arrive as doubles.
   */
  @DoNotStrip
  @ReactMethod
  public abstract void removeListeners(double count);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean triggerEvent(String eventName, @Nullable ReadableMap params);

}
