/*
 * Declares the abstract module exposed to JavaScript under NAME for Base64 coding, keyed
 * encryption and decryption, a protection check and a token lookup, all left to a concrete
 * subclass. Every method is blocking synchronous, so the JavaScript thread stalls until the string
 * or boolean comes back, which matters for any slow implementation.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDJSecuritySpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "DJDRNSecurity";

  public NativeDJSecuritySpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Nonnull
  @Override
  public String getName() {
    return NAME;
  }

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String base64Decode(String value);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String base64Encode(String value);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean checkSafetyProtection();

  /**
   * value and key arrive as Java Strings, and how the key is applied is set entirely by the
   * subclass, as it is for the other keyed methods.
   */
  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String decrypt(String value, String key);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String decryptBase64(String value, String key);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String encrypt(String value, String key);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String encryptBase64(String value, String key);

  @DoNotStrip
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getNumSecurityToken();

}
