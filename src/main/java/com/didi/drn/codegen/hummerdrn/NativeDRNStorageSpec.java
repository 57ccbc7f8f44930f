/*
 * Declares the abstract key-value module exposed to JavaScript under NAME, storing plain string
 * values and leaving the store itself to a concrete subclass. Every method blocks the JavaScript
 * thread: reads return a string, a map or an array of keys, while writes and removals return a
 * boolean.
 */
package com.didi.drn.codegen.hummerdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNStorageSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "HMDRNStorage";

  public NativeDRNStorageSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableArray allKeys();

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean exist(String key);

  /**
   * Returns a String, unlike NativeDRNMemorySpec, whose get hands back a map.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String get(String key);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getAll();

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean remove(String key);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean removeAll();

  /**
   * Both key and value are Strings, so JavaScript callers must serialize objects themselves.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean set(String key, String value);

}
