package com.megvii.livenessdetection;

/**
 * Stand-in for the Megvii liveness detector, whose SDK (and native engine) no registry serves: its
 * action types, in the order the face check's server numbers them, and its version.
 */
public class Detector {

    public enum DetectionType {
        NONE, BLINK, MOUTH, POS_YAW, POS_PITCH, POS_YAW_LEFT, POS_YAW_RIGHT, POS_PITCH_UP, POS_PITCH_DOWN
    }

    public static String getVersion() {
        return "stand-in";
    }
}
