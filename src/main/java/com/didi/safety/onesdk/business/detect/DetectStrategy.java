/*
 * Base for detection strategies driven by a DetectController, which setController stores.
 * setController must run before getPreviewSize or reportError, since both dereference controller.
 * Subclasses must implement startDetect and stopDetect, and may override the frame, result and
 * lifecycle hooks, which default to no-ops or neutral values. The preview size is picked from the
 * current card's orientation, and errors are passed on to the controller's showError.
 */
package com.didi.safety.onesdk.business.detect;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.DetectController;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didichuxing.alphaonesdk.databean.DetectModel;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;

import org.json.JSONObject;

/**
 * DetectStrategy 检测策略基类
 * 内部存储了controller，用来上报错误等
 */
public abstract class DetectStrategy {
    /**
     * Null until setController; shared with subclasses.
     */
    public DetectController controller;
    /**
     * 3/4 宽高比分辨率
     */
    public int[] portraitSize = {640, 480};
    /**
     * 16/9 宽高比分辨率
     */
    public int[] landscapeSize = {1280, 720};

    public abstract void startDetect();
    public abstract void stopDetect();
    /**
     * Neutral defaults follow: only shouldShowTip returns true, the other flags return false and
     * getScaleRatio returns 0.
     */
    public boolean isAutoCapture() {
        return false;
    }
    public boolean shouldShowTip() {
        return true;
    }
    public boolean isMirrored() {
        return false;
    }
    public boolean isPaused() {
        return false;
    }
    public boolean needsLiveness() {
        return false;
    }
    public float getScaleRatio() {
        return 0f;
    }
    public boolean hasFaceDetect() {
        return false;
    }

    public DetectController getController() {
        return controller;
    }

    /**
     * A vertical card gives {640, 480}, any other card {1280, 720}. The field array itself is
     * returned, so a caller that writes into it changes every later result.
     */
    public int[] getPreviewSize() {
        // 竖屏使用3/4宽高比分辨率
        if (controller.getCurrentCard().isVertical()) {
            return portraitSize;
        }
        // 横屏使用16/9宽高比分辨率
        return landscapeSize;
    }

    public int getErrorCode() {
        return 0;
    }

    public int getStatusCode() {
        return 0;
    }

    /**
     * Returns -1 by default, the usual not-found index, until a subclass that tracks cards
     * overrides it.
     */
    public int findCardIndex(GuideResponseResult.Card card) {
        return -1;
    }

    public DetectModel[] getModels() {
        return null;
    }

    /**
     * 设置DetectController
     * @param controller DetectController
     */
    public void setController(DetectController controller) {
        this.controller = controller;
    }
    /**
     * 处理传入的图像
     * @param bitmap 图像
     */
    public void onFrame(Bitmap bitmap) {
    }

    /**
     * 处理检测结果
     *
     * @param resultBean    检测结果
     * @param bitmapData    检测原图
     * @param width         检测原图 宽
     * @param height        检测原图 高
     */
    public void onDetectResult(@NonNull DetectResultBean resultBean, byte[] bitmapData,
                               int width, int height) {
    }

    /**
     * 返回检测到的图像
     */
    public Bitmap getLastBitmap() {
        return null;
    }

    /**
     * 返回裁剪后的图像
     */
    public Bitmap getCroppedBitmap() {
        return null;
    }

    /**
     * 通过controller上报错误
     */
    public void reportError(OneSdkError code, JSONObject params) {
        // Throws NullPointerException if setController has not been called yet.
        controller.showError(code, params);
    }
    public void onStart() {
    }
    public void onStop() {
    }
    public void onDestroy() {
    }
}
