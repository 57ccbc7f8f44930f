/*
 * Implements every Callback method with an empty body, so a subclass overrides only the events it
 * needs. These onSuccess and onDistance bodies ignore their ISuccessCallback, so a subclass that
 * keeps them never calls onDone. Through CallbackWrapper, a detector waiting on that call then
 * stays stopped.
 */
package com.didi.sec.algo;

import android.graphics.RectF;

import java.util.Queue;

public class CallbackAdapter implements AlphaCarFaceConfig.Callback {

    @Override
    public void onFrameResult(long timestamp, int index, RectF rect, RectF position, float scoreX, float scoreY, float angle, float pitch, float yaw, float roll, float light, float blur) {

    }

    @Override
    public void onProgress(int status, int frame) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPicture(Picture snap) {

    }

    @Override
    public void onPictures(Picture bestSnap, Queue<Picture> snaps) {

    }

    @Override
    public void onSuccess(AlphaCarFaceConfig.ISuccessCallback callback) {

    }

    @Override
    public void onDistance(float distance, AlphaCarFaceConfig.ISuccessCallback callback) {

    }

    @Override
    public void onError(int code) {

    }

}
