/*
 * Cleans accelerometer and gyro samples one call at a time. filter() keeps the sample and runs
 * updateFilters, detectStillness, correctAttitude and kalmanUpdate in that order; each step
 * rewrites the sample's fields, and the same object is returned. Slow moving averages give a
 * gravity estimate and a gyro baseline. Twenty-slot rings of recent values feed running variances,
 * and these, together with a gravity-norm check, can trigger a reset marked by timestamp -1.
 * linAcc is then rotated into a frame whose z axis follows gravity and smoothed by a Kalman
 * filter. All state sits in fields, so one instance must see one stream's samples in order.
 */
package com.lorsavia.dss.detect;

import com.lorsavia.dss.bean.SensorDetectMotion;
import com.lorsavia.dss.bean.SensorDetectTriaxis;
import com.lorsavia.dss.constant.AccFilterContant;

import java.util.Arrays;

public class SensorDetectFilter implements AccFilterContant{
    /** 重力低通滤波系数 */
    private static final double ALPHA = 0.995005;
    /** 陀螺仪低通滤波系数 */
    private static final double GYRO_ALPHA = 0.999005;

    public SensorDetectTriaxis gravity;
    public SensorDetectTriaxis linAccState;
    /**
     * Ring of the last HISTORY_LENGTH accSmoothed vectors, with running per-axis sums in accSum
     * and accSumSq. The variance divides by WINDOW_SIZE, so both constants must stay equal; each
     * is 20 now.
     */
    public double[][] accHistory = new double[HISTORY_LENGTH][3];
    public int historyIndex;
    public double[] accSum = new double[3];
    public double[] accSumSq = new double[3];
    /**
     * Kalman error variance. It starts at 1.0, so the first update takes almost the whole reading,
     * and stillness resets leave it unchanged.
     */
    public double kalmanVariance ;
    public double[] gyroLowPass = new double[3];
    public double[][] gyroHistory = new double[HISTORY_LENGTH][3];
    public int gyroIndex;
    public double[] gyroSum = new double[3];
    public double[] gyroSumSq = new double[3];
    /**
     * Per-axis sum of abs(gyroResidual) over the gyro ring, divided by SHORT_SAMPLES. Example:
     * with every residual at 0.5 for 20 calls it reaches 20 × 0.5 / 10 = 1.0.
     */
    public double[] gyroAbsEma = new double[3];
    public int gyroEnabled;
    public SensorDetectMotion motion;

    /**
     * gyroIndex and the gyro arrays keep Java's zero defaults. Gravity starts at zero, so after
     * the first sample its norm is far below 9.3, and detectStillness resets gravity to that
     * sample's acc.
     */
    public SensorDetectFilter() {
        gravity = new SensorDetectTriaxis(0.0, 0.0, 0.0);
        linAccState = new SensorDetectTriaxis(0.0, 0.0, 0.0);
        Arrays.fill(accSum, 0.0);
        Arrays.fill(accSumSq, 0.0);
        Arrays.fill(gyroLowPass, 0.0);
        Arrays.fill(new double[3], 0.0);
        historyIndex = 0;
        kalmanVariance = 1.0;
        gyroEnabled = 1;
    }

    /**
     * The order matters. detectStillness needs the accSmoothed and gyroResidual that updateFilters
     * just wrote. A reset zeroes linAcc and linAccState before the rotation and the Kalman step
     * run, so a reset sample leaves with linAcc at zero.
     */
    public SensorDetectMotion filter(SensorDetectMotion motion) {
        this.motion = motion;
        updateFilters();
        detectStillness();
        correctAttitude();
        kalmanUpdate();
        return this.motion;
    }

    /**
     * 加速度滤波
     */
    public final void kalmanUpdate() {
        // Scalar Kalman step that all axes share. The variance P grows by PROCESS_NOISE, the gain
        // is K = P/(P + MEASUREMENT_NOISE), the state moves K of the way to the reading, and P
        // shrinks by (1 − K). From P = 1.0 the first K is about 0.99996; P then settles near
        // 1.46e-5, where K is about 0.41.
        double kalmanGain;
        double updatedLinAccX, updatedLinAccY, updatedLinAccZ;

        kalmanVariance += PROCESS_NOISE;
        kalmanGain = kalmanVariance / (kalmanVariance + MEASUREMENT_NOISE);

        linAccState.x += (motion.linAcc.x - linAccState.x) * kalmanGain;
        linAccState.y += (motion.linAcc.y - linAccState.y) * kalmanGain;
        linAccState.z += (motion.linAcc.z - linAccState.z) * kalmanGain;
        kalmanVariance *= (1 - kalmanGain);

        updatedLinAccX = linAccState.x;
        updatedLinAccY = linAccState.y;
        updatedLinAccZ = linAccState.z;

        motion.linAcc.x = updatedLinAccX;
        motion.linAcc.y = updatedLinAccY;
        motion.linAcc.z = updatedLinAccZ;

    }

    /**
     * 滤波/低通
     */
    public final void updateFilters() {
        updateGravity();
        updateGyroLowPass();
    }

    /**
     * 重力滤波器
     */
    public final void updateGravity() {
        // Exponential moving average to isolate gravity
        gravity.x = ALPHA * gravity.x + (1 - ALPHA) * motion.acc.x;
        // Each call moves gravity 1 − ALPHA = 0.004995 of the way toward the raw reading, so
        // roughly 200 calls pass before a change in tilt is two-thirds absorbed.
        gravity.y = ALPHA * gravity.y + (1 - ALPHA) * motion.acc.y;
        gravity.z = ALPHA * gravity.z + (1 - ALPHA) * motion.acc.z;

        // 使用低通滤波去噪，然后与原始加速度计数据相结合以获得动态加速度
        motion.accSmoothed.x = gravity.x;
        motion.accSmoothed.y = gravity.y;
        motion.accSmoothed.z = gravity.z;
        motion.linAcc.x = motion.acc.x - gravity.x;
        motion.linAcc.y = motion.acc.y - gravity.y;
        motion.linAcc.z = motion.acc.z - gravity.z;
    }

    // 陀螺仪低通滤波，残差写入 gyroResidual
    public final void updateGyroLowPass() {
        // Same average, but it moves only 0.000995 per call (about 1000 calls), so the residual
        // keeps any gyro change faster than this baseline.
        gyroLowPass[0] = GYRO_ALPHA * gyroLowPass[0] + (1 - GYRO_ALPHA) * motion.gyro.x;
        gyroLowPass[1] = GYRO_ALPHA * gyroLowPass[1] + (1 - GYRO_ALPHA) * motion.gyro.y;
        gyroLowPass[2] = GYRO_ALPHA * gyroLowPass[2] + (1 - GYRO_ALPHA) * motion.gyro.z;

        motion.gyroResidual.x = motion.gyro.x - gyroLowPass[0];
        motion.gyroResidual.y = motion.gyro.y - gyroLowPass[1];
        motion.gyroResidual.z = motion.gyro.z - gyroLowPass[2];
    }

    /**
     * 姿态校正
     */
    public final void correctAttitude() {
        // Rotates linAcc so that the current gravity direction maps onto (0, 0, 1). The matrix is
        // cosθ·I + sinθ·K + (1 − cosθ)·uuᵀ, where u is the unit axis from gravityUnit and the
        // vertical, K is u's skew matrix, sinθ is the axis length and cosθ is their dot product.
        // Rotating about that axis by the angle between the two vectors carries gravity onto the
        // vertical.
        double gravityMag = SensorDetectTools.magnitude(gravity);
        double[] rotatedLinAcc = new double[3];
        double[][] rotationMatrix;
        double[][] skewSymmetric = new double[3][3];
        double[][] identityMinusVV = new double[3][3];
        double[][] rotationMatrix2 = new double[3][3];
        double[] gravityUnit;
        double[] verticalAxis = {0.0, 0.0, 1.0};
        double[] rotationAxis;
        double dotProduct, sinTheta, cosTheta, oneMinusCosTheta;
        double[][] skewResult, vvT, vvTResult, diagonalMatrix;

        // Despite its name, this holds linAcc, the vector that gets rotated.
        double[] gyroVector = {motion.linAcc.x, motion.linAcc.y, motion.linAcc.z};

        double[] gravityVector = {gravity.x, gravity.y, gravity.z};
        gravityUnit = SensorDetectTools.divide(gravityVector, gravityMag, 3);

        rotationAxis = SensorDetectTools.crossProduct(gravityUnit, verticalAxis);
        dotProduct = SensorDetectTools.dotProduct(gravityUnit, verticalAxis, 3);
        sinTheta = SensorDetectTools.norm(rotationAxis, 3);
        cosTheta = dotProduct;
        oneMinusCosTheta = 1 - cosTheta;
        double[] rotationUnit = SensorDetectTools.divide(rotationAxis, sinTheta, 3);
        skewSymmetric[0][1] = -rotationUnit[2];
        skewSymmetric[0][2] = rotationUnit[1];
        skewSymmetric[1][0] = rotationUnit[2];
        skewSymmetric[1][2] = -rotationUnit[0];
        skewSymmetric[2][0] = -rotationUnit[1];
        skewSymmetric[2][1] = rotationUnit[0];
        skewResult = SensorDetectTools.scaleMatrix(skewSymmetric, sinTheta);

        vvT = SensorDetectTools.outerProduct(rotationUnit);
        vvTResult = SensorDetectTools.scaleMatrix(vvT, oneMinusCosTheta);

        diagonalMatrix = new double[3][3];
        diagonalMatrix[0][0] = cosTheta;
        diagonalMatrix[1][1] = cosTheta;
        diagonalMatrix[2][2] = cosTheta;

        rotationMatrix = SensorDetectTools.addMatrix(vvTResult, SensorDetectTools.addMatrix(diagonalMatrix, skewResult));

        //  linear acceleration  ;
        for (int i = 0; i < 3; i++) {
            rotatedLinAcc[i] = SensorDetectTools.dotProduct(rotationMatrix[i], gyroVector, 3);
        }

        motion.linAcc.x = rotatedLinAcc[0];
        motion.linAcc.y = rotatedLinAcc[1];
        motion.linAcc.z = rotatedLinAcc[2];
    }

    public void detectStillness() {
        // Advance the index first, then overwrite. The slot at newIndex holds the sample written
        // HISTORY_LENGTH calls ago (zeros at the start), and that sample is subtracted from the
        // sums as the new one is added. The first call writes slot 1.
        int newIndex = (historyIndex + 1) % HISTORY_LENGTH;
        double[] oldAcc = accHistory[newIndex].clone();
        double[] newAcc = motion.accSmoothed.toArray();

        historyIndex = newIndex;
        accHistory[newIndex] = newAcc.clone();

        double maxVariance = 0.0;
        for (int i = 0; i < 3; i++) {
            accSum[i] += newAcc[i] - oldAcc[i];
            accSumSq[i] += newAcc[i] * newAcc[i] - oldAcc[i] * oldAcc[i];
            double mean = accSum[i] / WINDOW_SIZE;
            // Equals sumSq/N − mean² with N = WINDOW_SIZE. Example: a full ring of 9.8 gives sum
            // 196 and sumSq 1920.8, so the variance is 0. After only k values of 9.8, the zero
            // slots give 9.8²·k(20 − k)/400, which is 4.56 at k = 1, so resets keep firing until
            // the ring is full.
            double variance = (accSumSq[i] - 2 * accSum[i] * mean + mean * mean * WINDOW_SIZE) / WINDOW_SIZE;
            if (variance > maxVariance) {
                maxVariance = variance;
            }
        }

        if (gyroEnabled == 1) {
            int newGyroIndex = (gyroIndex + 1) % HISTORY_LENGTH;
            double[] oldGyroRes = gyroHistory[newGyroIndex].clone();
            double[] newGyroRes = motion.gyroResidual.toArray();

            gyroIndex = newGyroIndex;
            gyroHistory[newGyroIndex] = newGyroRes.clone();

            double maxGyroVariance = 0.0;
            for (int i = 0; i < 3; i++) {
                gyroSum[i] += newGyroRes[i] - oldGyroRes[i];
                gyroSumSq[i] += newGyroRes[i] * newGyroRes[i] - oldGyroRes[i] * oldGyroRes[i];
                double mean = gyroSum[i] / WINDOW_SIZE;
                double variance = (gyroSumSq[i] - 2 * gyroSum[i] * mean + mean * mean * WINDOW_SIZE) / WINDOW_SIZE;
                if (variance > maxGyroVariance) {
                    maxGyroVariance = variance;
                }
            }

            double maxGyroAbsEma = 0.0;
            for (int i = 0; i < 3; i++) {
                gyroAbsEma[i] += (Math.abs(newGyroRes[i]) - Math.abs(oldGyroRes[i])) / SHORT_SAMPLES;
                if (gyroAbsEma[i] > maxGyroAbsEma) {
                    maxGyroAbsEma = gyroAbsEma[i];
                }
            }

            // Strong rotation triggers a reset: a per-axis residual variance of at least 3.0, or a
            // scaled absolute sum of at least 4.0. The reset snaps gravity to the raw reading,
            // zeroes linAcc and its Kalman state, and marks the sample with timestamp -1.
            if (maxGyroVariance >= 3.0 || maxGyroAbsEma >= 4.0) {
                motion.accSmoothed.x = gravity.x = motion.acc.x;
                motion.accSmoothed.y = gravity.y = motion.acc.y;
                motion.accSmoothed.z = gravity.z = motion.acc.z;
                motion.linAcc.x = linAccState.x = 0.0;
                motion.linAcc.y = linAccState.y = 0.0;
                motion.linAcc.z = linAccState.z = 0.0;
                motion.timestamp = -1L;
            }
        }

        // newAcc is the gravity estimate from before any gyro reset. The same reset applies unless
        // its norm lies strictly between 9.3 and 10.3 and every axis variance stays below 0.5.
        // Both blocks may run on one sample and write the same values.
        double accNorm = SensorDetectTools.norm(newAcc, newAcc.length);
        if (accNorm <= 9.3 || accNorm >= 10.3 || maxVariance >= 0.5) {
            motion.accSmoothed.x = gravity.x = motion.acc.x;
            motion.accSmoothed.y = gravity.y = motion.acc.y;
            motion.accSmoothed.z = gravity.z = motion.acc.z;
            motion.linAcc.x = linAccState.x = 0.0;
            motion.linAcc.y = linAccState.y = 0.0;
            motion.linAcc.z = linAccState.z = 0.0;
            motion.timestamp = -1L;
        }
    }

}
