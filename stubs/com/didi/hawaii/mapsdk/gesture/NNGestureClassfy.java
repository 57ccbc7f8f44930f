// Stand-in: the gesture classifier is a neural network whose model can't be had here. It
// classifies nothing: no label and a score of 0, so AndroidGesturesManager.getNNClassification
// reports no class. Only the members the manager calls.
package com.didi.hawaii.mapsdk.gesture;

import android.view.MotionEvent;

public class NNGestureClassfy {

    public void addEvent(MotionEvent event) {
    }

    public String getLabel() {
        return null;
    }

    public float getScore() {
        return 0F;
    }
}
