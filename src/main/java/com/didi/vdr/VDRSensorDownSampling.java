/*
 * Reduces two streams of three-axis samples, accelerometer and gyroscope, to about one output per
 * sampleInterval by averaging the samples that arrive between outputs. Each stream keeps its sum,
 * count and last output time in static fields, so all callers share one state per stream. A true
 * return means accelOutput or gyroOutput holds a new value; false means the sample only joined the
 * pending sum.
 */
package com.didi.vdr;

public class VDRSensorDownSampling {

    /**
     * Lets a window close slightly early: 0.04 * 0.9 = 0.036 is the smallest gap that produces an
     * output.
     */
    private static final double SAMPLE_SMOOTH_FACTOR = 0.9;
    public static float[] accelOutput = {0, 0, 0};
    public static float[] gyroOutput = {0, 0, 0};
    public static float[] accelSum = {0, 0, 0};
    public static float[] gyroSum = {0, 0, 0};
    /**
     * Compared with eventTime divided by 1000; with millisecond timestamps this is 0.04 s, about
     * 25 outputs per second.
     */
    public static double sampleInterval = 0.04;
    public static int accelCount = 0;
    public static int gyroCount = 0;
    public static double lastAccelTime = 0;
    public static double lastGyroTime = 0;
    public static double accelTimeout = 1f;
    public static double gyroTimeout = 1f;

    public static boolean downsampleAccel(float[] input, long eventTime) {
        // Example with lastAccelTime 10.000: samples at 10.010, 10.020 and 10.030 fall under 0.036
        // and are only summed; 10.040 lies in [0.036, 0.08], so the output is the mean of all four
        // and lastAccelTime becomes 10.040.
        double inputTime = (double)eventTime / 1000f;
        // Also catches the first call, since lastAccelTime starts at 0, and any jump beyond the
        // timeout in either direction; the sample is emitted unchanged.
        if (lastAccelTime < 0.001 || Math.abs(inputTime - lastAccelTime) > accelTimeout) {
            // This keeps a copy of the caller's array rather than a reference, so a later averaged
            // branch does not write into that caller array.
            accelOutput = input.clone();
            lastAccelTime = inputTime;
            accelSum[0] = 0;
            accelSum[1] = 0;
            accelSum[2] = 0;
            accelCount = 0;
            return true;
        }

        // 时间差小于采样间隔的0.9，累加数据，计数+1，不进行下采样
        if (inputTime - lastAccelTime < sampleInterval * SAMPLE_SMOOTH_FACTOR) {
            // A sample older than lastAccelTime but within the timeout gives a negative gap and is
            // also summed here.
            accelSum[0] += input[0];
            accelSum[1] += input[1];
            accelSum[2] += input[2];
            accelCount++;
            return false;
        } else if (inputTime - lastAccelTime >= sampleInterval * SAMPLE_SMOOTH_FACTOR && inputTime - lastAccelTime <= sampleInterval * 2) {
            // 满足下采样条件，计算下采样数据并重置累加和计数
            accelSum[0] += input[0];
            accelSum[1] += input[1];
            accelSum[2] += input[2];
            accelCount++;
            // The count includes the current sample, so it is at least 1 and the division is
            // defined.
            accelOutput[0] = accelSum[0] / accelCount;
            accelOutput[1] = accelSum[1] / accelCount;
            accelOutput[2] = accelSum[2] / accelCount;
            accelSum[0] = 0;
            accelSum[1] = 0;
            accelSum[2] = 0;
            accelCount = 0;
            lastAccelTime = inputTime;
            return true;
        } else {
            // 超出下采样时间范围，以当前值作为填补值，并重置累加和计数
            accelOutput = input.clone();
            lastAccelTime = inputTime;
            accelSum[0] = 0;
            accelSum[1] = 0;
            accelSum[2] = 0;
            accelCount = 0;
            return true;
        }
    }

    /**
     * Same windows and resets as downsampleAccel, applied to the gyro fields with gyroTimeout.
     */
    public static boolean downsampleGyro(float[] input, long eventTime) {
        double inputTime = (double)eventTime / 1000f;
        if (lastGyroTime < 0.001 || Math.abs(inputTime - lastGyroTime) > gyroTimeout ) {
            gyroOutput = input.clone();
            lastGyroTime = inputTime;
            gyroSum[0] = 0;
            gyroSum[1] = 0;
            gyroSum[2] = 0;
            gyroCount = 0;
            return true;
        }

        // 时间差小于采样间隔的0.9，累加数据，计数+1，不进行下采样
        if (inputTime - lastGyroTime < sampleInterval * SAMPLE_SMOOTH_FACTOR) {
            gyroSum[0] += input[0];
            gyroSum[1] += input[1];
            gyroSum[2] += input[2];
            gyroCount++;
            return false;
        } else if (inputTime - lastGyroTime >= sampleInterval * SAMPLE_SMOOTH_FACTOR && inputTime - lastGyroTime <= sampleInterval * 2) {
            // 满足下采样条件，计算下采样数据并重置累加和计数
            gyroSum[0] += input[0];
            gyroSum[1] += input[1];
            gyroSum[2] += input[2];
            gyroCount++;
            gyroOutput[0] = gyroSum[0] / gyroCount;
            gyroOutput[1] = gyroSum[1] / gyroCount;
            gyroOutput[2] = gyroSum[2] / gyroCount;
            gyroSum[0] = 0;
            gyroSum[1] = 0;
            gyroSum[2] = 0;
            gyroCount = 0;
            lastGyroTime = inputTime;
            return true;
        } else {
            // 超出下采样时间范围，以当前值作为填补值，并重置累加和计数
            gyroOutput = input.clone();
            lastGyroTime = inputTime;
            gyroSum[0] = 0;
            gyroSum[1] = 0;
            gyroSum[2] = 0;
            gyroCount = 0;
            return true;
        }
    }

}
