package com.didichuxing.sdk.alphaface.core.livenessV2;

import com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback;

import java.util.List;

/** What the action-guided liveness check (v2) tells the app, step by step and at its end. */
public interface ILivenessV2Callback {
    void onRestart();

    void onStep(int step);

    void onActionChange(int action);

    void onActionProgress(int remainActions, int timeSpan, int total, int stepTimeout);

    void onTimeout();

    void onPrepared();

    void onBadItems(int[] badItems);

    void onError(int error);

    void onPhotoProgress(int remainPhotos, int timeSpan, int stepTimeout, int[] modeList);

    void onFailed();

    void onResult(List<ILivenessCallback.PicWithScore> colorDetectPics,
                  List<ILivenessCallback.PicWithScore> livenessPics,
                  List<ILivenessCallback.PicWithScore> trafficLightPics,
                  List<ILivenessCallback.PicWithScore> poseDetectPics);
}
