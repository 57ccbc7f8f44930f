/*
 * Declares the native module JavaScript reaches as RNSModule. It exposes no methods of its own,
 * only the name that registers it with the bridge, so a subclass adds whatever behaviour the
 * module has.
 */
package com.didi.drn.codegen.rnscreens;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeScreensModuleSpec extends ReactContextBaseJavaModule implements
    TurboModule {
  public static final String NAME = "RNSModule";

  public NativeScreensModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }
}
