/*
 * Adapts the base detection helper for car-face capture: most hooks simply forward to
 * DetectHelper, processBitmap hands back the input bitmap, and two methods carry their own logic.
 * isHigherScore compares the plate-box scores of two results. selectTopFrames keeps a two-slot
 * ranking of frames by screen score, with the best frame in slot 0 and the runner-up in slot 1.
 * Because selectTopFrames may replace the array it is given, callers must keep the returned array
 * and pass it back on the next call.
 */
package com.didichuxing.security.carface.helper;

import android.graphics.Bitmap;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.carface.CarFaceResultBean;
import com.didichuxing.security.carface.CarfaceDetectStrategy;

public class CarfaceDetectHelper extends DetectHelper {

    public CarfaceDetectHelper(CarfaceDetectStrategy strategy) {
        super(strategy);
    }

    @Override
    public String describeResult(DetectResultBean detectResultBean, int errorNo, int errorType) {
        return super.describeResult(detectResultBean, errorNo, errorType);
    }

    @Override
    public int getResultCode(DetectResultBean detectResultBean, int errorNo, int errorType) {
        return super.getResultCode(detectResultBean, errorNo, errorType);
    }

    @Override
    public String getHelperName() {
        return super.getHelperName();
    }

    @Override
    public Bitmap processBitmap(Bitmap bitmap, DetectResultBean detectResultBean) {
        // The frame is returned as captured and the result bean is ignored, which matches the base
        // default.
        return bitmap;
    }

    @Override
    public boolean checkResult(DetectResultBean detectResultBean, int errorNo, int errorType, boolean shouldRetrieve) {
        return super.checkResult(detectResultBean, errorNo, errorType, shouldRetrieve);
    }

    @Override
    public boolean isHigherScore(CarFaceResultBean newResult, CarFaceResultBean oldResult) {
        // With no previous result this reports false. newResult must be non-null and carry
        // detect_result and platebox, or the comparison throws.
        if (oldResult == null) {
            return false;
        }
        // The check is strict, so equal plate-box scores fall through to false.
        if (newResult.detect_result.platebox.score < oldResult.detect_result.platebox.score) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidResult(DetectResultBean detectResultBean, int errorNo, int errorType) {
        return super.isValidResult(detectResultBean, errorNo, errorType);
    }

    @Override
    public boolean isReady() {
        return super.isReady();
    }

    @Override
    public boolean shouldContinue(boolean shouldContinue, DetectResultBean detectResultBean, byte[] facePhoto) {
        return super.shouldContinue(shouldContinue, detectResultBean, facePhoto);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onReset() {
        super.onReset();
    }


    @Override
    public CarfaceDetectStrategy.ScreenFrame[] selectTopFrames(CarfaceDetectStrategy.ScreenFrame[] existing, CarFaceResultBean result, byte[] image) {
        // A missing image, result or screen_result, or a negative screen score, leaves the ranking
        // untouched, and existing comes back as it was, even if null.
        if (null == image ||
                null == result ||
                null == result.screen_result ||
                result.screen_result.car_screen_score < 0) {
            return existing;
        }

        // Any array that is not exactly two slots long is replaced with an empty pair, so the
        // ranking starts over.
        if (null == existing || existing.length != 2) {
            existing = new CarfaceDetectStrategy.ScreenFrame[]{null, null};
        }

        // An empty top slot means no ranking yet: the frame becomes the top and any stale
        // runner-up is cleared.
        if (null == existing[0]) {
            existing[0] = new CarfaceDetectStrategy.ScreenFrame(result, image);
            existing[1] = null;
            return existing;
        }

        // Example: top 0.8 and second 0.5. A new 0.9 becomes the top and 0.8 moves down; a new 0.6
        // replaces 0.5; a new 0.8 ties the top and is dropped, even when slot 1 is empty.
        if (result.screen_result.car_screen_score > existing[0].result.screen_result.car_screen_score) {
            existing[1] = existing[0];
            existing[0] = new CarfaceDetectStrategy.ScreenFrame(result, image);
        } else if (result.screen_result.car_screen_score < existing[0].result.screen_result.car_screen_score) {
            final CarfaceDetectStrategy.ScreenFrame secondTop = existing[1];
            if (null == secondTop) {
                existing[1] = new CarfaceDetectStrategy.ScreenFrame(result, image);
            } else if (result.screen_result.car_screen_score > secondTop.result.screen_result.car_screen_score) {
                existing[1] = new CarfaceDetectStrategy.ScreenFrame(result, image);
            }
        }

        return existing;
    }
}
