/*
 * Declares the abstract module exposed to JavaScript under NAME that hands environment data and
 * page parameters to JavaScript and takes back a page result map. All three methods are blocking
 * synchronous and return their maps or boolean straight to the JavaScript thread.
 */
package com.didi.drn.codegen.hummerdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeDRNHummerSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "HMDRNHummer";

  public NativeDRNHummerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Only getEnv is marked Nullable, so JavaScript callers must allow for a null result here.
   */
  @DoNotStrip
  @Nullable
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getEnv();

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getPageParams();

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean setPageResult(ReadableMap params);

}
