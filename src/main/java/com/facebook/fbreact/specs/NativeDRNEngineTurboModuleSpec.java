package com.facebook.fbreact.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

/**
 * Abstract TurboModule spec of the DRN engine module: JS runs a named debug command with its
 * params and gets the result through a promise.
 */
public abstract class NativeDRNEngineTurboModuleSpec extends ReactContextBaseJavaModule implements TurboModule {

  /**
   * Must match the name JavaScript requests.
   */
  public static final String NAME = "DRNEngineTurboModule";

  public NativeDRNEngineTurboModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  @DoNotStrip
  @ReactMethod
  public abstract void executeCommand(String cmd, ReadableMap params, Promise promise);
}
