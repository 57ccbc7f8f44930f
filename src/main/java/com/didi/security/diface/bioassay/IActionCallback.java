/*
 * Receives events from the liveness detector: each action's start and finish, capture start and
 * end, landmark points, progress, score updates, retries and the final result with the chosen
 * pictures. The Action values 0 to 5 name the action being reported.
 */
package com.didi.security.diface.bioassay;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IActionCallback {

    /**
     * The annotation is kept only in source, so it lets lint check that annotated parameters use
     * the ACTION_ constants and leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_NONE, ACTION_BLINK, ACTION_MOUTH, ACTION_NOD, ACTION_SHAKE, ACTION_OTHER})
    @interface Action {
    }

    void onActionStart(@Action int action);

    void onActionFinish(@Action int action);

    void onCaptureStart();

    void onCaptureEnd();

    void onPointsUpdate(int[] points);

    void onProgress(int progress);

    void onDetectResult(int action, int progress, int picSize, int[] videoTimeLength);

    void onRetry();

    void onPicturesReady(List<PicWithScore> pics);

    void onScoreUpdate(@Action int action, int type, int picIndex, int videoIndex);

    int ACTION_NONE = 0;
    int ACTION_BLINK = 1;
    int ACTION_MOUTH = 2;
    int ACTION_NOD = 3;
    int ACTION_SHAKE = 4;
    int ACTION_OTHER = 5;
}
