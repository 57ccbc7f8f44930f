/*
 * Declares the Java side of a React Native message module registered under NAME, and a subclass
 * implements each abstract method. Most calls block and return their value directly. selectAsync
 * and selectAllAsync are asynchronous and deliver their result through a Callback instead.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeDJMessageSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DJDRNMessage";

  public NativeDJMessageSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * type and id arrive as doubles even for whole numbers. select, _delete and markRead take the id
   * as a String, so callers switch representation between insert and the lookups.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean insert(String body, String content, String extra, double type, double id, boolean push);

  /**
   * May return null, which JavaScript receives as null.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  @Nullable
  public abstract WritableMap select(String id);

  /**
   * The bridge exposes the Java method name as it stands, so script calls this method as _delete.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean _delete(String id);

  @ReactMethod
  @DoNotStrip
  public abstract void selectAsync(String id, Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract WritableArray selectAll();

  @ReactMethod
  @DoNotStrip
  public abstract void selectAllAsync(Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean markRead(String id);
}
