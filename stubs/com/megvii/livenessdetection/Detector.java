package com.megvii.livenessdetection;

import android.content.Context;

/**
 * Stand-in for the Megvii liveness detector, whose SDK (and native engine) no registry serves: its
 * action types, in the order the face check's server numbers them, and its version. The engine
 * itself is not here: it never starts, so no frame is ever detected.
 */
public class Detector {

    public enum DetectionType {
        NONE, BLINK, MOUTH, POS_YAW, POS_PITCH, POS_YAW_LEFT, POS_YAW_RIGHT, POS_PITCH_UP, POS_PITCH_DOWN
    }

    public static String getVersion() {
        return "stand-in";
    }

    /** Starts the engine; false, there is none here. */
    public boolean init(Context context) {
        return false;
    }

    /** Hands a preview frame to the engine; there is none here to take it. */
    public void doDetection(byte[] frame, int width, int height) {
    }

    public void release() {
    }
}
