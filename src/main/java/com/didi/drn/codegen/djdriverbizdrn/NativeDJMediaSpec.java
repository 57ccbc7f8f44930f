/*
 * Declares the Java side of a React Native media module registered under NAME, leaving each method
 * abstract for a subclass. Every method is a blocking synchronous call. The callback-taking ones
 * return a boolean at once and can report their result later through the Callback. base64ToImage
 * and imageToBase64 return their String result directly.
 */
package com.didi.drn.codegen.djdriverbizdrn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDJMediaSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "DJDRNMedia";

  public NativeDJMediaSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean takePhoto(Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean selectFromAlbum(Callback callback);

  /**
   * maxCount comes in as a double because JavaScript numbers do, and casting it with (int)
   * truncates, so 9.7 becomes 9.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean selectMultipleFromAlbum(double maxCount, Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean compressPhoto(String path, Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean burstCameraTake(Callback callback);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String base64ToImage(String base64);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract String imageToBase64(String path);

  /**
   * The element types of images are not fixed by this signature, so each entry's type has to be
   * checked before it is read.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean uploadPhoto(ReadableArray images, Callback callback);

  /**
   * extra is a plain String, so any structured data has to be encoded into it by the caller.
   * Results go through successCallback or errorCallback, and each may fire only once.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @DoNotStrip
  public abstract boolean uploadBizPhoto(String filePath, String scene, String extra, Callback successCallback, Callback errorCallback);
}
