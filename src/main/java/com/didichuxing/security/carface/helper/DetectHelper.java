/*
 * Base class for detection helpers: it holds the car-face strategy and gives neutral defaults for
 * every hook. Descriptions and names default to null, the result code to zero, and the boolean
 * checks to false except shouldContinue, which echoes its flag. The bitmap and frame array are
 * handed back untouched, and the lifecycle callbacks do nothing. Subclasses override only the
 * hooks they need.
 */
package com.didichuxing.security.carface.helper;

import android.graphics.Bitmap;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.carface.CarFaceResultBean;
import com.didichuxing.security.carface.CarfaceDetectStrategy;

public class DetectHelper {

    /**
     * Set once by the constructor and left public; nothing in this class reads it.
     */
    public CarfaceDetectStrategy strategy;


    public DetectHelper(final CarfaceDetectStrategy strategy) {
        this.strategy = strategy;
    }

    public String describeResult(DetectResultBean detectResultBean, int errorNo, int errorType) {
        return null;
    }


    public int getResultCode(DetectResultBean detectResultBean, int errorNo, int errorType) {
        return 0;
    }


    public String getHelperName() {
        return null;
    }


    public Bitmap processBitmap(Bitmap bitmap, DetectResultBean detectResultBean) {
        return bitmap;
    }


    /**
     * The subclass names these same positions errorNo, errorType and shouldRetrieve. Only position
     * matters when it forwards here.
     */
    public boolean checkResult(DetectResultBean detectResultBean, int errorType, int step, boolean naviMode) {
        return false;
    }


    public boolean isHigherScore(CarFaceResultBean newFaceResult, CarFaceResultBean oldFaceResult) {
        return false;
    }


    public boolean isValidResult(DetectResultBean result, int errorNo, int errorType) {
        return false;
    }


    public boolean isReady() {
        return false;
    }


    /**
     * Passes the caller's decision through unchanged, so the facePhoto and result do not influence
     * it by default.
     */
    public boolean shouldContinue(boolean shouldContinue, DetectResultBean surfaceResult, byte[] facePhoto) {
        return shouldContinue;
    }


    public void onStart() {
    }


    public void onStop() {
    }


    public void onReset() {
    }

    /**
     * With no ranking logic by default, whatever array comes in, null included, goes straight
     * back.
     */
    public CarfaceDetectStrategy.ScreenFrame[] selectTopFrames(CarfaceDetectStrategy.ScreenFrame[] existing,
            final CarFaceResultBean result, final byte[] image) {
        return existing;
    }

}
