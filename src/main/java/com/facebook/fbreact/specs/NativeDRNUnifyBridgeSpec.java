package com.facebook.fbreact.specs;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import org.json.JSONException;

import javax.annotation.Nonnull;

/**
 * Abstract TurboModule spec of the unify bridge: JS calls native functions by name and gets the
 * result through a promise; DRN lifecycle messages come in through postDRNMessage.
 */
public abstract class NativeDRNUnifyBridgeSpec extends ReactContextBaseJavaModule implements TurboModule {

  /**
   * Must match the name JavaScript requests.
   */
  public static final String NAME = "RTNUnifyBridge";

  public NativeDRNUnifyBridgeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  @DoNotStrip
  @ReactMethod
  public abstract void callFusion(String func, ReadableMap param, Promise promise);

  @DoNotStrip
  @ReactMethod
  public abstract void callNative(String func, ReadableMap param, Promise promise);

  @DoNotStrip
  @ReactMethod
  public abstract void loadAllMethods(Promise promise);

  @DoNotStrip
  @ReactMethod
  public abstract void postDRNMessage(String type, ReadableMap data, Promise promise) throws JSONException;
}
