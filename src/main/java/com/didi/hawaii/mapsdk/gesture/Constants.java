/*
 * Holds shared gesture thresholds; the mutable static fields are read process-wide, so a change
 * made for one manager affects every detector that reads them afterwards.
 */
package com.didi.hawaii.mapsdk.gesture;

public final class Constants {
    public static final float DEFAULT_SHOVE_DISTANCE = 20.0F;
    public static final long MULTI_TAP_TIMEOUT = 150L;
    public static final String MIN_SPAN_FIELD_NAME = "mMinSpan";
    public static final String SPAN_SLOP_FIELD_NAME = "mSpanSlop";
    public static final float SCALE_FACTOR_MIN = 1.5F;
    public static final float SHOVE_SPEED = 20F;
    public static final float MIN_SCALE = 1.0F;
    public static final float ZERO_FLOAT = 0.0F;
    public static final float MOVE_SLOP = 0.15F;
    public static final float MAX_MOVE_DISTANCE = 512.0F;
    public static float ROTATE_THRESHOLD = 5.4F;
    public static int SPAN_THRESHOLD = 4;
    public static int MULTI_TAP_LIMIT = 300;
    /**
     * Copied once when the class loads, so applyAlternateThresholds, which sets SPAN_THRESHOLD to
     * 400, leaves this at 4.
     */
    public static int SCALE_SPAN_THRESHOLD = SPAN_THRESHOLD;
    public static int SIDEWAYS_THRESHOLD = 24;
    public static float SHOVE_THRESHOLD = 30.8F;

    public static void applyAlternateThresholds() {
        ROTATE_THRESHOLD = 6.8F;
        SPAN_THRESHOLD = 400;
        SIDEWAYS_THRESHOLD = 160;
    }
}
