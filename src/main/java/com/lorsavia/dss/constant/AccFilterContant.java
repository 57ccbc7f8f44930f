/*
 * Float and int tuning constants for SensorDetectFilter, which implements this interface to use
 * them unqualified and widens the floats to double.
 */
package com.lorsavia.dss.constant;

/**
 * 加速度滤波器常数
 */
public  interface AccFilterContant {
    float PROCESS_NOISE = 0.00001f;
    float UNIT_WEIGHT = 1f;
    float MEASUREMENT_NOISE = 3.6e-05f;
    int SMOOTH_ORDER = 2;
    int SHORT_SAMPLES = 10;
    int MIN_CONSECUTIVE = 2;
    int WINDOW_SIZE = 20;
    int HISTORY_LENGTH = 20;
}
