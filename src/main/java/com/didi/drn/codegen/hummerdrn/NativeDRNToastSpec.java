/*
 * Declares the abstract toast module exposed to JavaScript under NAME, where a concrete subclass
 * shows either text or a view described by a map for a given duration.
 */
package com.didi.drn.codegen.hummerdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDRNToastSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "HMDRNToast";

  public NativeDRNToastSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * duration is a double because JavaScript numbers cross the bridge as doubles, and each call
   * blocks until its boolean returns.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean custom(ReadableMap view, double duration);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean show(String text, double duration);

}
