/*
 * Declares the abstract key-value module exposed to JavaScript under NAME, whose values are maps
 * rather than strings, and leaves the store itself to a concrete subclass. Every method blocks the
 * JavaScript thread and returns directly: lookups give maps or an array of keys, while writes and
 * removals report a boolean.
 */
package com.didi.drn.codegen.hummerdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNMemorySpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "HMDRNMemory";

  public NativeDRNMemorySpec(ReactApplicationContext reactContext) {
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
   * Returns a WritableMap, which the bridge turns into a JavaScript object, whereas get in
   * NativeDRNStorageSpec returns a String.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap get(String key);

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
   * value comes in as a ReadableMap, a read-only view of the JavaScript object that was passed.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean set(String key, ReadableMap value);

}
