/*
 * Fans one AlphaCarFaceConfig.Callback out to several listeners. Each callback method loops over
 * the listener list in order and passes its arguments through unchanged. If a listener throws, the
 * listeners after it miss that event and the exception reaches the caller of the wrapper. The
 * wrapper keeps no state beyond the list.
 */
package com.didichuxing.carface.toolkit;

import android.graphics.RectF;

import com.didi.sec.algo.AlphaCarFaceConfig;

import java.util.Collections;
import java.util.List;
import java.util.Queue;

public class CarFaceWrapper implements AlphaCarFaceConfig.Callback {

    /**
     * An unmodifiable view of the caller's list. The wrapper cannot change it, but changes the
     * caller makes to the original list still show up during iteration.
     */
    private final List<AlphaCarFaceConfig.Callback> callbacks;

    public CarFaceWrapper(List<AlphaCarFaceConfig.Callback> callbacks) {
        // Wrapping does not copy the list, so a null list fails here and a list changed while a
        // callback is looping can throw ConcurrentModificationException.
        this.callbacks = Collections.unmodifiableList(callbacks);
    }

    @Override
    public void onFrameResult(long timestamp, int code, RectF cropFaceRect, RectF cropRect, float bestScore,
                              float faceScore, float angle, float pitch, float yaw, float roll, float blurScore,
                              float lightScore) {
        // Frame data and the two RectF objects are the same instances for every listener, so a
        // listener that mutates a rect changes what later listeners see.
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onFrameResult(timestamp, code, cropFaceRect, cropRect, bestScore, faceScore, angle, pitch, yaw, roll, blurScore, lightScore);
        }
    }

    @Override
    public void onProgress(int progress, int total) {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onProgress(progress, total);
        }
    }

    @Override
    public void onRestart() {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onRestart();
        }
    }

    @Override
    public void onPicture(AlphaCarFaceConfig.Callback.Picture picture) {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onPicture(picture);
        }
    }

    @Override
    public void onPictures(AlphaCarFaceConfig.Callback.Picture picture, Queue<AlphaCarFaceConfig.Callback.Picture> arrayQueue) {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onPictures(picture, arrayQueue);
        }
    }

    @Override
    public void onSuccess(AlphaCarFaceConfig.ISuccessCallback iSuccessCallback) {
        // The same ISuccessCallback is handed to each listener in turn, so several listeners may
        // invoke it.
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onSuccess(iSuccessCallback);
        }
    }

    @Override
    public void onDistance(float distance, AlphaCarFaceConfig.ISuccessCallback iSuccessCallback) {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onDistance(distance, iSuccessCallback);
        }
    }


    @Override
    public void onError(int errorCode) {
        for (AlphaCarFaceConfig.Callback callback : callbacks) {
            callback.onError(errorCode);
        }
    }

}
