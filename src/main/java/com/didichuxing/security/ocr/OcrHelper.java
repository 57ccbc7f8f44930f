/*
 * Holds an OcrDetectStrategy and answers each query with a neutral default: zero, null, false, or
 * one of its inputs handed straight back. The lifecycle hooks onStart, onStop and onReset do
 * nothing here.
 */
package com.didichuxing.security.ocr;

import android.graphics.Bitmap;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

public class OcrHelper {
    public OcrDetectStrategy detectStrategy;

    public OcrHelper(OcrDetectStrategy detectStrategy) {
        this.detectStrategy = detectStrategy;
    }

    /**
     * Zero, like width, height and rotation below.
     */
    public int getFrameCount() {
        return 0;
    }

    public String getErrorMessage(DetectResultBean detectResultBean, int cardType, int errorPicCount) {
        return null;
    }

    public int getErrorCode(DetectResultBean detectResultBean, int cardType, int errorPicCount) {
        return 0;
    }

    public float getThreshold() {
        return 0.0f;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getRotation() {
        return 0;
    }

    public String getVersion() {
        return null;
    }

    /**
     * Returns screenBitmap unchanged, ignoring both the source bitmap and the detection result.
     */
    public Bitmap cropBitmap(Bitmap bitmap, Bitmap screenBitmap, DetectResultBean detectResultBean) {
        return screenBitmap;
    }

    /**
     * Always false here, as are isSameResult, isSupportedType, isValidResult and isFinished,
     * whatever arguments are given.
     */
    public boolean checkFrame(DetectResultBean detectResultBean, int retry, int min, boolean last) {
        return false;
    }

    public boolean isSameResult(DetectResultBean detectResultBean1, DetectResultBean detectResultBean2) {
        return false;
    }

    public boolean isSupportedType(int type) {
        return false;
    }

    public boolean isValidResult(DetectResultBean detectResultBean, int retry, int min) {
        return false;
    }

    public boolean isFinished() {
        return false;
    }

    /**
     * Returns noMirror as is, so the outcome depends only on that flag and never on the result or
     * image bytes.
     */
    public boolean filterFrame(boolean noMirror, DetectResultBean detectResultBean, byte[] compressQuadImg) {
        return noMirror;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onReset() {
    }

    /**
     * Hands back the same array it was given, unfiltered.
     */
    public OcrDetectStrategy.ScreenFrame[] filterScreenFrames(OcrDetectStrategy.ScreenFrame[] bestScreenShots, DetectResultBean detectResultBean, byte[] frame) {
        return bestScreenShots;
    }
}
