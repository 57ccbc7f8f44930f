/*
 * Drives the device torch from a dedicated HandlerThread so all on and off work runs one step at a
 * time, away from the caller's thread. turnOnFlash posts a switch-on and, when blinking, starts a
 * loop in which MSG_TORCH_OFF and MSG_TORCH_ON reschedule each other: 2000 ms on, 1000 ms off.
 * stop posts stopTorch, which turns the torch off and clears every pending message, ending the
 * loop. useLegacyCamera returns false, so switching goes through CameraManager.setTorchMode.
 */
package com.didi.hummerx2.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * 控制闪光灯管理
 */
public class FlashLightManager {

    public static final int MSG_TORCH_ON = 1;
    public static final int MSG_TORCH_OFF = 2;

    public static final int ON_DURATION_MS = 2000;
    public static final int OFF_DURATION_MS = 1000;

    public final Handler handler;
    public final HandlerThread handlerThread;
    public final CameraManager cameraManager;
    public Camera camera;
    public Camera.Parameters cameraParameters;


    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile FlashLightManager instance;

    /**
     * 拿一个单例来做这件事情
     */
    public static FlashLightManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FlashLightManager.class) {
                if (instance == null) {
                    instance = new FlashLightManager(context);
                }
            }
        }
        return instance;
    }

    public FlashLightManager(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        handlerThread = new HandlerThread("flashLightThread");
        // The thread must be started before getLooper, which supplies the queue the handler posts
        // to.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                handleTorchMessage(msg);
            }
        };
    }

    public void stop() {
        // Posted rather than run here, so it runs on the torch thread after any work already
        // queued there.
        handler.post(this::stopTorch);
    }

    public final void releaseCamera() {
        try {
            cameraParameters = null;
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a blink started at 0 ms turns on at once, off at 2000, on at 3000, off at 5000, and
     * so on, until stopTorch removes the next pending message.
     */
    public final void handleTorchMessage(Message msg) {
        switch (msg.what) {
            case MSG_TORCH_OFF:
                turnOff();
                handler.sendEmptyMessageDelayed(MSG_TORCH_ON, OFF_DURATION_MS);
                break;
            case MSG_TORCH_ON:
                turnOn();
                handler.sendEmptyMessageDelayed(MSG_TORCH_OFF, ON_DURATION_MS);
                break;
            default:
                break;
        }
    }

    public final boolean useLegacyCamera() {
        return false;
    }

    /**
     * 停止控制闪光，使用旧版Camera时要释放
     */
    public final void stopTorch() {
        turnOff();
        if (useLegacyCamera()) {
            releaseCamera();
        }
        // Runs after turnOff on the handler thread and removes the queued ON or OFF step, so the
        // blink loop can't switch the torch back on.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 关闭闪光灯操作
     */
    public final void turnOff() {
        try {
            if (!useLegacyCamera()) {
                if (cameraManager != null) {
                    // The torch is switched on the camera whose id is "0"; errors such as a camera
                    // access failure are printed and otherwise ignored.
                    cameraManager.setTorchMode("0", false);
                }
            } else {
                if (camera != null && cameraParameters != null) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启闪光灯操作
     */
    public final void turnOn() {
        try {
            if (!useLegacyCamera()) {
                if (cameraManager != null) {
                    cameraManager.setTorchMode("0", true);
                }
            } else {
                if (camera != null && cameraParameters != null) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(cameraParameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在handler中进行打开闪关并且打开闪关
     */
    public final void openAndTurnOn() {
        if (useLegacyCamera()) {
            openLegacyCamera();
        }
        turnOn();
    }

    public void turnOnFlash(boolean blink) {
        // The switch-on is posted first, and the first OFF step is queued ON_DURATION_MS later, so
        // the first lit phase lasts about 2000 ms.
        handler.post(this::openAndTurnOn);
        if (blink) {
            handler.sendEmptyMessageDelayed(MSG_TORCH_OFF, ON_DURATION_MS);
        }
    }

    /**
     * 通过旧版Camera接口打开闪光灯
     */
    public final void openLegacyCamera() {
        try {
            if (camera == null) {
                camera = Camera.open();
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();
                cameraParameters = camera.getParameters();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束掉handlerThread线程
     */
    public void quitThread() {
        // Once the looper quits, messages posted later never run, so stop must be called before
        // this to turn the torch off.
        handlerThread.quit();
    }
}
