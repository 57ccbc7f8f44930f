package com.didi.security.diface.bioassay;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didi.security.diface.fpp.IDetection;
import com.megvii.livenessdetection.Detector;

/**
 * The action plans' tips on the capture page: the actions' animations in order (through
 * {@link IDetection}), moving on to the next action when the detect helper starts its step.
 */
public class LivenessHelper implements DefaultLifecycleObserver {

    public final DiFaceBusinessStrategy businessStrategy;
    public final IDetection detection;
    public int[] actionTypes = new int[0];
    /** The index of the action shown. */
    public int actionIndex;

    public LivenessHelper(Context context, DiFaceBusinessStrategy businessStrategy, View rootView,
                          DiFaceGuideResponseResult.GifResource resources) {
        this.businessStrategy = businessStrategy;
        this.detection = new IDetection(context, rootView,
                resources != null ? resources : new DiFaceGuideResponseResult.GifResource());
    }

    public void setActionTypes(int[] actions) {
        actionTypes = actions == null || actions.length == 0 ? new int[]{3} : actions;
        detection.setupActions(actionTypes);
    }

    /**
     * The detect helper's progress: the good frames over all actions and this step's; the first
     * frame of a later step shows that step's action.
     */
    public void updateProgress(int totalCount, int currentStepFrameCount) {
        if (currentStepFrameCount == 1 && totalCount > 1 && actionIndex + 1 < actionTypes.length) {
            actionIndex++;
            detection.showNextAction(Detector.DetectionType.values()[actionTypes[actionIndex]], 0);
        }
    }

    public void reset() {
        actionIndex = 0;
        detection.reset();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        detection.release();
    }
}
