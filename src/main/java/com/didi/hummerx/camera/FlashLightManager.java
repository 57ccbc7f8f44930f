/*
 * Switches the device torch on, off or into a repeating blink from a single background
 * HandlerThread, which serializes every step. The public open, close and release calls only post
 * work to that thread. lightOn and lightOff then go through CameraManager.setTorchMode, with a
 * path through the legacy Camera kept alongside. The blink is a pair of messages that reschedule
 * each other until close removes every pending message. One shared instance is built from the
 * first context passed to getInstance.
 */
package com.didi.hummerx.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

public class FlashLightManager {
  private static final int FLASH_LIGHT_OFF_DURATION = 1000;
  
  private static final int FLASH_LIGHT_ON_DURATION = 2000;
  
  private static final int MSG_FLASH_LIGHT_OFF_INTERVAL = 2;
  
  private static final int MSG_FLASH_LIGHT_ON_INTERVAL = 1;

  private final Handler bgHandler;

  private final CameraManager cameraManager;

  private Camera camera;

  private final HandlerThread handlerThread;

  /**
   * volatile makes the double-checked creation in getInstance publish a fully built object to
   * other threads.
   */
  private volatile static FlashLightManager instance;

  private Camera.Parameters parameters;

  private FlashLightManager(Context context) {
      // CAMERA_SERVICE gives the CameraManager.
      this.cameraManager = (CameraManager)context.getSystemService(Context.CAMERA_SERVICE);
      this.handlerThread = new HandlerThread("flashLightThread");
      this.handlerThread.start();
      this.bgHandler = new Handler(this.handlerThread.getLooper()) {
          @Override
          public void handleMessage(@NonNull Message message) {
              FlashLightManager.this.doHandleMessage(message);
            }
        };
    }
  
  private void closeCamera() {
      try {
          this.parameters = null;
          if (this.camera != null) {
              this.camera.stopPreview();
              this.camera.release();
              this.camera = null;
            }
        } catch (Exception exception) {
          exception.printStackTrace();
        }
    }
  
  // Blinking: on for 2 s, then off for 1 s, repeated
  private void doHandleMessage(Message message) {
      int what = message.what;
      if (what != 1) {
          if (what == 2) {
              lightOff();
              this.bgHandler.sendEmptyMessageDelayed(1, 1000L);
            }
        } else {
          lightOn();
          this.bgHandler.sendEmptyMessageDelayed(2, 2000L);
        }
    }
  
  /**
   * Contexts passed after the first call are ignored, because the CameraManager comes from the
   * first one.
   */
  public static FlashLightManager getInstance(Context context) {
      if (instance == null)
        synchronized (FlashLightManager.class) {
          if (instance == null)
            instance = new FlashLightManager(context);
        }  
        return instance;
    }
  
  /**
   * Returns false, so lightOn and lightOff take the setTorchMode branch, and lightOpen and
   * lightClose skip the legacy camera.
   */
  private boolean isBelow_7_0() {
      return false;
    }
  
  private void lightClose() {
      lightOff();
      if (isBelow_7_0())
        closeCamera(); 
      // Passing the null token removes every pending message, which stops the blink. Because this
      // runs on the handler thread, no blink step can run between lightOff and this line.
      this.bgHandler.removeCallbacksAndMessages(null);
    }
  
  private void lightOff() {
      try {
          if (!isBelow_7_0()) {
              if (this.cameraManager != null)
                  this.cameraManager.setTorchMode("0", false); 
            } else if (this.camera != null && this.parameters != null) {
              this.parameters.setFlashMode("off");
              this.camera.setParameters(this.parameters);
            } 
        } catch (Exception exception) {
          exception.printStackTrace();
        } 
    }
  
  private void lightOn() {
      try {
          if (!isBelow_7_0()) {
              if (this.cameraManager != null)
                this.cameraManager.setTorchMode("0", true); 
            } else if (this.camera != null && this.parameters != null) {
              this.parameters.setFlashMode("torch");
              this.camera.setParameters(this.parameters);
            } 
        } catch (Exception exception) {
          exception.printStackTrace();
        } 
    }
  
  private void lightOpen() {
      if (isBelow_7_0())
        openCamera(); 
      lightOn();
    }
  
  private void openCamera() {
      try {
          if (this.camera == null) {
              this.camera = Camera.open();
              this.camera.setPreviewTexture(new SurfaceTexture(0));
              this.camera.startPreview();
              this.parameters = this.camera.getParameters();
            } 
        } catch (Exception exception) {
          exception.printStackTrace();
        } 
    }
  
  public void close() {
      this.bgHandler.post(() -> lightClose());
    }
  
  /**
   * With interval set to true, message 2 arrives 2000 ms after the torch goes on. The torch then
   * goes off at 2 s, on at 3 s, off at 5 s, on at 6 s, and so on.
   */
  public void open(boolean interval) {
      this.bgHandler.post(() -> lightOpen());
      if (interval)
        this.bgHandler.sendEmptyMessageDelayed(2, 2000L); 
    }
  
  /**
   * Call close first if the torch should end up off. Quitting drops pending messages without
   * running them, and later posts to bgHandler no longer run while getInstance keeps returning
   * this object.
   */
  public void release() {
      this.handlerThread.quit();
    }
}
