/*
 * Turns one window of motion samples into a vector of named numeric features. The constructor
 * copies each sample's horizontal acceleration magnitude, gyro residual axes and timestamp into
 * parallel arrays. It also derives a signed jerk series and a per-sample direction angle measured
 * against the strongest sample. extractFeatures walks the feature names held by
 * SensorDetectXgboost, and computeFeature sends each name to one calculator with a fixed argument.
 * Many calculators first run a finder that clears and refills the shared ranges list of inclusive
 * index pairs, then read that list, so each finder call must come before its reads.
 */
package com.lorsavia.dss.detect;

import com.lorsavia.dss.bean.SensorDetectMotion;
import com.lorsavia.dss.bean.SensorDetectTriaxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the per-sample arrays for one window. Every array has sampleCount entries and is filled
 * once in the constructor. The calculators only read these arrays; the scratch lists ranges and
 * peaks are the only state they change.
 */
public class SensorDetectFeature {

    /**
     * Number of samples. Every per-sample array is allocated with this length, so the
     * accMagnitude.length that many methods use is the same number.
     */
    public int sampleCount;
    /**
     * Computed by SensorDetectTools.horizontalMagnitude. The peak-centred window, the threshold
     * runs and jerk are all derived from this array.
     */
    public double[] accMagnitude;      // 车的水平方向向量模
    /**
     * Indexed as gyro[axis][sample], with axis 0, 1 and 2 copied from gyroResidual x, y and z. The
     * axis-selecting methods decode their argument into this first index.
     */
    public double[][] gyro;            // 手机的角速度三维数据
    /**
     * Stored after the constructor applies the PI/180 scale. The reference direction is the x,y
     * part of linAcc at the strongest sample, so that sample is measured against itself.
     */
    public double[] angles;            // linAcc向量与最大linAcc向量相比，得到的方向角度
    /**
     * Signed: positive while the magnitude rises and negative while it falls. jerk[0] is fixed at
     * 0.
     */
    public double[] jerk;              // 车的水平方向向量模一阶导数
    /**
     * Only differences of these values are used. findMaxAccRange accepts a sample when |t - tmax|
     * < threshold * 500, so the values are read in thousandths of a second.
     */
    public double[] timestamps;        // sample时间

    /**
     * 特征函数需要
     */
    public List<Pair> ranges;          // 临时存储超过某一范围的bound对儿
    /**
     * Scratch list that collectPeaks fills with the mean angle of each low-variance sliding
     * window. maxStableAngleDiff reads it right after filling.
     */
    public List<Double> peaks;         // 角度方差稳定的窗口的均值

    /**
     * 构造函数,初始化所有变量的数组
     */
    public SensorDetectFeature(SensorDetectPreruleList preruleList) {
        // The count from the pre-rule list fixes the window size. motions must hold at least that
        // many entries, or the loops below index past its end.
        this.sampleCount = preruleList.count;
        SensorDetectMotion[] motions = preruleList.motions;
        accMagnitude = new double[sampleCount];
        gyro = new double[3][sampleCount];
        angles = new double[sampleCount];
        jerk = new double[sampleCount];
        timestamps = new double[sampleCount];

        // Created once and reused. Each finder call clears it, so two feature computations running
        // at the same time on this instance would overwrite each other's pairs.
        ranges = new ArrayList<Pair>();
        peaks = new ArrayList<Double>();

        // One pass fills the copied arrays and jerk together. jerk at i reads accMagnitude[i - 1],
        // which this same pass has already written on the step before.
        for (int i = 0; i < sampleCount; i++) {
            SensorDetectMotion motion = motions[i];
            accMagnitude[i] = SensorDetectTools.horizontalMagnitude(motion);
            gyro[0][i] = motion.gyroResidual.x;
            gyro[1][i] = motion.gyroResidual.y;
            gyro[2][i] = motion.gyroResidual.z;
            timestamps[i] = motion.timestamp;

            // The first sample has no predecessor, so its jerk is set to 0 rather than computed as
            // a difference.
            if (i == 0) {
                jerk[i] = 0;
            } else {
                // Example: magnitudes 1.0 then 1.4 give jerk (1.4 - 1.0) * 50 = 20. The factor of
                // 50 turns a per-sample step into a per-second rate.
                jerk[i] = (accMagnitude[i] - accMagnitude[i - 1]) * 50;    //sampling rate
            }
        }

        // The strongest horizontal sample must be known before any angle can be computed, because
        // every angle uses its linAcc as the reference. That is why the angles need a second pass
        // after the loop above.
        double maxAcc = SensorDetectTools.max(accMagnitude, sampleCount);
        // indexOf locates the position of that maximum so the raw linAcc of the same sample can be
        // read.
        int maxAccIdx = SensorDetectTools.indexOf(accMagnitude, maxAcc, sampleCount);
        SensorDetectTriaxis maxLinAcc = motions[maxAccIdx].linAcc;
        // Only the x and y components enter the reference vector, matching the horizontal
        // magnitude that was used to pick the peak.
        double[] v1 = new double[]{maxLinAcc.x, maxLinAcc.y};
        for (int i = 0; i < sampleCount; i++) {
            SensorDetectTriaxis linAcc = motions[i].linAcc;
            double[] v2 = new double[]{linAcc.x,linAcc.y};
            // The PI/180 factor is the degree-to-radian conversion, so a returned 90 becomes about
            // 1.571. The stored angles are therefore in radians for every later variance and
            // difference.
            angles[i] = SensorDetectTools.angleBetween(v1, v2, 2) * Math.PI / 180;
        }
    }
    /**
     * 计算特征
     */
    public double[] extractFeatures(SensorDetectXgboost xgb) {
        // Sized from the static feature table, so the output length always equals the number of
        // configured names.
        double[] featureValues = new double[SensorDetectXgboost.features.count];

        for (int i = 0; i < SensorDetectXgboost.features.count; i++) {
            String name = SensorDetectXgboost.features.names[i];
            double value = computeFeature(name);
            featureValues[i] = value;
        }

        return featureValues;
    }

    /**
     * 计算单个特征的值
     */
    public final double computeFeature(String name) {
        // Default result. An unrecognised name matches no branch and returns this 0.0.
        double value = 0.0;

        // Each name maps to one calculator called with a fixed argument. Several families pack
        // extra meaning into that argument, such as seconds, a magnitude threshold, a window size
        // or an axis digit. The argument is therefore not always the number in the name.
        if (name.equals("max_acc")) {
            value = maxAcc(0);
        }
        else if (name.equals("mean_acc_of_max_acc_range_5s")) {
            value = meanAccMaxRange(5);
        }
        else if (name.equals("mean_acc_of_max_acc_range_4s")) {
            value = meanAccMaxRange(4);
        }
        else if (name.equals("mean_acc_of_max_acc_range_3s")) {
            value = meanAccMaxRange(3);
        }
        else if (name.equals("mean_acc_of_max_acc_range_2s")) {
            value = meanAccMaxRange(2);
        }
        else if (name.equals("mean_acc_of_max_acc_range_1s")) {
            value = meanAccMaxRange(1);
        }
        else if (name.equals("max_time_acc_lg_2")) {
            // These count samples, not seconds: maxAccRangeLength returns the length of the
            // longest run of consecutive samples whose magnitude is above the given value.
            value = maxAccRangeLength(2);
        }
        else if (name.equals("max_time_acc_lg_3")) {
            value = maxAccRangeLength(3);
        }
        else if (name.equals("max_time_acc_lg_4")) {
            value = maxAccRangeLength(4);
        }
        else if (name.equals("max_time_acc_lg_5")) {
            value = maxAccRangeLength(5);
        }
        else if (name.equals("max_time_acc_lg_6")) {
            value = maxAccRangeLength(6);
        }
        else if (name.equals("max_jerk")) {
            // Jerk family. The first three scan the whole signal. The acc_lg ones scan only
            // samples inside runs where the magnitude exceeds the given value.
            value = maxJerkOverall(0);
        }
        else if (name.equals("max_jerk_when_acc_rise")) {
            value = maxUpJerk(0);
        }
        else if (name.equals("max_jerk_when_acc_down")) {
            value = maxDownJerk(0);
        }
        else if (name.equals("max_jerk_acc_lg_2")) {
            value = maxAbsJerkAccLg(2);
        }
        else if (name.equals("max_jerk_acc_lg_3")) {
            value = maxAbsJerkAccLg(3);
        }
        else if (name.equals("max_jerk_acc_lg_4")) {
            value = maxAbsJerkAccLg(4);
        }
        else if (name.equals("max_jerk_acc_lg_5")) {
            value = maxAbsJerkAccLg(5);
        }
        else if (name.equals("max_jerk_acc_lg_6")) {
            value = maxAbsJerkAccLg(6);
        }
        else if (name.equals("mean_jerk_acc_lg_2")) {
            value = meanAbsJerkInRanges(2);
        }
        else if (name.equals("mean_jerk_acc_lg_3")) {
            value = meanAbsJerkInRanges(3);
        }
        else if (name.equals("mean_jerk_acc_lg_4")) {
            value = meanAbsJerkInRanges(4);
        }
        else if (name.equals("mean_jerk_acc_lg_5")) {
            value = meanAbsJerkInRanges(5);
        }
        else if (name.equals("mean_jerk_acc_lg_6")) {
            value = meanAbsJerkInRanges(6);
        }
        else if (name.equals("max_time_jerk_lg_4")) {
            // Both the lg and the ls variants compare signed jerk, so a strongly negative jerk
            // adds to the ls lengths, not the lg ones.
            value = maxJerkRangeLength(4);
        }
        else if (name.equals("max_time_jerk_lg_8")) {
            value = maxJerkRangeLength(8);
        }
        else if (name.equals("max_time_jerk_lg_12")) {
            value = maxJerkRangeLength(12);
        }
        else if (name.equals("max_time_jerk_lg_16")) {
            value = maxJerkRangeLength(16);
        }
        else if (name.equals("max_time_jerk_ls_4")) {
            value = maxLowJerkRangeLength(4);
        }
        else if (name.equals("max_time_jerk_ls_8")) {
            value = maxLowJerkRangeLength(8);
        }
        else if (name.equals("max_time_jerk_ls_12")) {
            value = maxLowJerkRangeLength(12);
        }
        else if (name.equals("max_time_jerk_ls_16")) {
            value = maxLowJerkRangeLength(16);
        }
        else if (name.equals("max_jerk_of_max_acc_range_5s")) {
            // Time-window variants: the argument is a width in seconds centred on the peak sample,
            // not a magnitude threshold.
            value = maxAbsJerkMaxAccRangeTime(5);
        }
        else if (name.equals("max_jerk_of_max_acc_range_4s")) {
            value = maxAbsJerkMaxAccRangeTime(4);
        }
        else if (name.equals("max_jerk_of_max_acc_range_3s")) {
            value = maxAbsJerkMaxAccRangeTime(3);
        }
        else if (name.equals("max_jerk_of_max_acc_range_2s")) {
            value = maxAbsJerkMaxAccRangeTime(2);
        }
        else if (name.equals("max_jerk_of_max_acc_range_1s")) {
            value = maxAbsJerkMaxAccRangeTime(1);
        }
        else if (name.equals("mean_jerk_of_max_acc_range_5s")) {
            value = meanAbsJerkMaxRange(5);
        }
        else if (name.equals("mean_jerk_of_max_acc_range_4s")) {
            value = meanAbsJerkMaxRange(4);
        }
        else if (name.equals("mean_jerk_of_max_acc_range_3s")) {
            value = meanAbsJerkMaxRange(3);
        }
        else if (name.equals("mean_jerk_of_max_acc_range_2s")) {
            value = meanAbsJerkMaxRange(2);
        }
        else if (name.equals("mean_jerk_of_max_acc_range_1s")) {
            value = meanAbsJerkMaxRange(1);
        }
        else if (name.equals("max_angle_diff")) {
            value = maxAngleDiff(0);
        }
        else if (name.equals("max_stable_angle_diff_10")) {
            // The argument is the sliding window size in samples for collectPeaks. It grows by 2,
            // from 3 to 11, across these five names.
            value = maxStableAngleDiff(3);
        }
        else if (name.equals("max_stable_angle_diff_20")) {
            value = maxStableAngleDiff(5);
        }
        else if (name.equals("max_stable_angle_diff_30")) {
            value = maxStableAngleDiff(7);
        }
        else if (name.equals("max_stable_angle_diff_40")) {
            value = maxStableAngleDiff(9);
        }
        else if (name.equals("max_stable_angle_diff_50")) {
            value = maxStableAngleDiff(11);
        }
        else if (name.equals("max_var_angle_acc_lg_2")) {
            // The acc_lg variants take a magnitude threshold. The max_acc_range variants below
            // take a window width in seconds centred on the peak sample.
            value = maxAngleVarAccRange(2);
        }
        else if (name.equals("max_var_angle_acc_lg_3")) {
            value = maxAngleVarAccRange(3);
        }
        else if (name.equals("max_var_angle_acc_lg_4")) {
            value = maxAngleVarAccRange(4);
        }
        else if (name.equals("max_var_angle_acc_lg_5")) {
            value = maxAngleVarAccRange(5);
        }
        else if (name.equals("max_var_angle_acc_lg_6")) {
            value = maxAngleVarAccRange(6);
        }
        else if (name.equals("var_angle_max_acc_range_1s")) {
            value = varAngleMaxAccRange(1);
        }
        else if (name.equals("var_angle_max_acc_range_2s")) {
            value = varAngleMaxAccRange(2);
        }
        else if (name.equals("var_angle_max_acc_range_3s")) {
            value = varAngleMaxAccRange(3);
        }
        else if (name.equals("var_angle_max_acc_range_4s")) {
            value = varAngleMaxAccRange(4);
        }
        else if (name.equals("var_angle_max_acc_range_5s")) {
            value = varAngleMaxAccRange(5);
        }
        // 变化率要乘采样率对应的时间,50Hz 即乘50
        else if (name.equals("max_rate_angle_diff_acc_lg_1")) {
            // The argument is the magnitude threshold. The factor of 50 is applied inside
            // maxAngleDiffRate.
            value = maxAngleDiffRate(1);
        }
        else if (name.equals("max_rate_angle_diff_acc_lg_2")) {
            value = maxAngleDiffRate(2);
        }
        else if (name.equals("max_rate_angle_diff_acc_lg_3")) {
            value = maxAngleDiffRate(3);
        }
        else if (name.equals("max_rate_angle_diff_acc_lg_4")) {
            value = maxAngleDiffRate(4);
        }
        else if (name.equals("max_rate_angle_diff_acc_lg_5")) {
            value = maxAngleDiffRate(5);
        }
        else if (name.equals("max_gyro_x")) {
            // Single-axis features pass the axis index directly: 0 is x, 1 is y, 2 is z.
            value = maxGyro(0);
        }
        else if (name.equals("max_gyro_y")) {
            value = maxGyro(1);
        }
        else if (name.equals("max_gyro_z")) {
            value = maxGyro(2);
        }
        else if (name.equals("max_gyro_all")) {
            value = maxGyroAllAxes(0);
        }
        // threshold单位为1/10秒
        else if (name.equals("mean_gyro_max_acc_range_1s_x")) {
            // Packed argument: seconds times 10 plus the axis. For example, 10 is a 1 s window on
            // x and 52 is a 5 s window on z.
            value = meanGyroMaxRange(10);
        }
        else if (name.equals("mean_gyro_max_acc_range_1s_y")) {
            value = meanGyroMaxRange(11);
        }
        else if (name.equals("mean_gyro_max_acc_range_1s_z")) {
            value = meanGyroMaxRange(12);
        }
        else if (name.equals("mean_gyro_max_acc_range_2s_x")) {
            value = meanGyroMaxRange(20);
        }
        else if (name.equals("mean_gyro_max_acc_range_2s_y")) {
            value = meanGyroMaxRange(21);
        }
        else if (name.equals("mean_gyro_max_acc_range_2s_z")) {
            value = meanGyroMaxRange(22);
        }
        else if (name.equals("mean_gyro_max_acc_range_3s_x")) {
            value = meanGyroMaxRange(30);
        }
        else if (name.equals("mean_gyro_max_acc_range_3s_y")) {
            value = meanGyroMaxRange(31);
        }
        else if (name.equals("mean_gyro_max_acc_range_3s_z")) {
            value = meanGyroMaxRange(32);
        }
        else if (name.equals("mean_gyro_max_acc_range_4s_x")) {
            value = meanGyroMaxRange(40);
        }
        else if (name.equals("mean_gyro_max_acc_range_4s_y")) {
            value = meanGyroMaxRange(41);
        }
        else if (name.equals("mean_gyro_max_acc_range_4s_z")) {
            value = meanGyroMaxRange(42);
        }
        else if (name.equals("mean_gyro_max_acc_range_5s_x")) {
            value = meanGyroMaxRange(50);
        }
        else if (name.equals("mean_gyro_max_acc_range_5s_y")) {
            value = meanGyroMaxRange(51);
        }
        else if (name.equals("mean_gyro_max_acc_range_5s_z")) {
            value = meanGyroMaxRange(52);
        }
        else if (name.equals("mean_gyro_max_acc_range_1s_all")) {
            // The _all variants pass plain seconds. The callee packs each axis itself as 10 *
            // seconds + axis.
            value = meanGyroAllAxes(1);
        }
        else if (name.equals("mean_gyro_max_acc_range_2s_all")) {
            value = meanGyroAllAxes(2);
        }
        else if (name.equals("mean_gyro_max_acc_range_3s_all")) {
            value = meanGyroAllAxes(3);
        }
        else if (name.equals("mean_gyro_max_acc_range_4s_all")) {
            value = meanGyroAllAxes(4);
        }
        else if (name.equals("mean_gyro_max_acc_range_5s_all")) {
            value = meanGyroAllAxes(5);
        }
        else if (name.equals("max_gyro_max_acc_range_1s_all")) {
            value = maxGyroMaxAccAllAxes(1);
        }
        else if (name.equals("max_gyro_max_acc_range_2s_all")) {
            value = maxGyroMaxAccAllAxes(2);
        }
        else if (name.equals("max_gyro_max_acc_range_3s_all")) {
            value = maxGyroMaxAccAllAxes(3);
        }
        else if (name.equals("max_gyro_max_acc_range_4s_all")) {
            value = maxGyroMaxAccAllAxes(4);
        }
        else if (name.equals("max_gyro_max_acc_range_5s_all")) {
            value = maxGyroMaxAccAllAxes(5);
        }
        else if (name.equals("var_gyro_max_acc_range_1s_x")) {
            value = varGyroMaxAccRange(10);
        }
        else if (name.equals("var_gyro_max_acc_range_1s_y")) {
            value = varGyroMaxAccRange(11);
        }
        else if (name.equals("var_gyro_max_acc_range_1s_z")) {
            value = varGyroMaxAccRange(12);
        }
        else if (name.equals("var_gyro_max_acc_range_2s_x")) {
            value = varGyroMaxAccRange(20);
        }
        else if (name.equals("var_gyro_max_acc_range_2s_y")) {
            value = varGyroMaxAccRange(21);
        }
        else if (name.equals("var_gyro_max_acc_range_2s_z")) {
            value = varGyroMaxAccRange(22);
        }
        else if (name.equals("var_gyro_max_acc_range_3s_x")) {
            value = varGyroMaxAccRange(30);
        }
        else if (name.equals("var_gyro_max_acc_range_3s_y")) {
            value = varGyroMaxAccRange(31);
        }
        else if (name.equals("var_gyro_max_acc_range_3s_z")) {
            value = varGyroMaxAccRange(32);
        }
        else if (name.equals("var_gyro_max_acc_range_4s_x")) {
            value = varGyroMaxAccRange(40);
        }
        else if (name.equals("var_gyro_max_acc_range_4s_y")) {
            value = varGyroMaxAccRange(41);
        }
        else if (name.equals("var_gyro_max_acc_range_4s_z")) {
            value = varGyroMaxAccRange(42);
        }
        else if (name.equals("var_gyro_max_acc_range_5s_x")) {
            value = varGyroMaxAccRange(50);
        }
        else if (name.equals("var_gyro_max_acc_range_5s_y")) {
            value = varGyroMaxAccRange(51);
        }
        else if (name.equals("var_gyro_max_acc_range_5s_z")) {
            value = varGyroMaxAccRange(52);
        }
        else if (name.equals("var_gyro_max_acc_range_1s_all")) {
            value = varGyroAllAxes(1);
        }
        else if (name.equals("var_gyro_max_acc_range_2s_all")) {
            value = varGyroAllAxes(2);
        }
        else if (name.equals("var_gyro_max_acc_range_3s_all")) {
            value = varGyroAllAxes(3);
        }
        else if (name.equals("var_gyro_max_acc_range_4s_all")) {
            value = varGyroAllAxes(4);
        }
        else if (name.equals("var_gyro_max_acc_range_5s_all")) {
            value = varGyroAllAxes(5);
        }
        else if (name.equals("abs_intefral_gyro_x")) {
            // Whole-window gyro sums; none of these depend on ranges.
            value = absIntegralGyro(0);
        }
        else if (name.equals("abs_intefral_gyro_y")) {
            value = absIntegralGyro(1);
        }
        else if (name.equals("abs_intefral_gyro_z")) {
            value = absIntegralGyro(2);
        }
        else if (name.equals("intefral_gyro_x")) {
            value = integralGyro(0);
        }
        else if (name.equals("intefral_gyro_y")) {
            value = integralGyro(1);
        }
        else if (name.equals("intefral_gyro_z")) {
            value = integralGyro(2);
        }
        else if (name.equals("max_abs_intefral_gyro")) {
            value = maxAbsIntegralGyro(0);
        }
        else if (name.equals("max_intefral_gyro")) {
            value = maxIntegralGyro(0);
        }
        else if (name.equals("sum_intefral_gyro_xyz")) {
            value = sumIntegralGyro(0);
        }
        else if (name.equals("sum_abs_intefral_gyro_xyz")) {
            value = sumAbsIntegralGyro(0);
        }
        else if (name.equals("sum_direct_intefral_gyro_xyz")) {
            value = sumDirectIntegralGyro(0);
        }
        else if (name.equals("max_abs_diff_gyro_x")) {
            value = maxAbsDiffGyro(0);
        }
        else if (name.equals("max_abs_diff_gyro_y")) {
            value = maxAbsDiffGyro(1);
        }
        else if (name.equals("max_abs_diff_gyro_z")) {
            value = maxAbsDiffGyro(2);
        }
        else if (name.equals("max_abs_diff_gyro_all")) {
            value = maxAbsDiffGyroAll(0);
        }
        // threshold单位为1/10秒
        else if (name.equals("intefral_gyro_max_acc_range_1s_x")) {
            // Same packing as the mean and variance gyro families: 10 means a 1 s window on x.
            value = maxIntegralGyroMaxAccRange(10);
        }
        else if (name.equals("intefral_gyro_max_acc_range_1s_y")) {
            value = maxIntegralGyroMaxAccRange(11);
        }
        else if (name.equals("intefral_gyro_max_acc_range_1s_z")) {
            value = maxIntegralGyroMaxAccRange(12);
        }
        else if (name.equals("intefral_gyro_max_acc_range_2s_x")) {
            value = maxIntegralGyroMaxAccRange(20);
        }
        else if (name.equals("intefral_gyro_max_acc_range_2s_y")) {
            value = maxIntegralGyroMaxAccRange(21);
        }
        else if (name.equals("intefral_gyro_max_acc_range_2s_z")) {
            value = maxIntegralGyroMaxAccRange(22);
        }
        else if (name.equals("intefral_gyro_max_acc_range_3s_x")) {
            value = maxIntegralGyroMaxAccRange(30);
        }
        else if (name.equals("intefral_gyro_max_acc_range_3s_y")) {
            value = maxIntegralGyroMaxAccRange(31);
        }
        else if (name.equals("intefral_gyro_max_acc_range_3s_z")) {
            value = maxIntegralGyroMaxAccRange(32);
        }
        else if (name.equals("intefral_gyro_max_acc_range_4s_x")) {
            value = maxIntegralGyroMaxAccRange(40);
        }
        else if (name.equals("intefral_gyro_max_acc_range_4s_y")) {
            value = maxIntegralGyroMaxAccRange(41);
        }
        else if (name.equals("intefral_gyro_max_acc_range_4s_z")) {
            value = maxIntegralGyroMaxAccRange(42);
        }
        else if (name.equals("intefral_gyro_max_acc_range_5s_x")) {
            value = maxIntegralGyroMaxAccRange(50);
        }
        else if (name.equals("intefral_gyro_max_acc_range_5s_y")) {
            value = maxIntegralGyroMaxAccRange(51);
        }
        else if (name.equals("intefral_gyro_max_acc_range_5s_z")) {
            value = maxIntegralGyroMaxAccRange(52);
        }
        else if (name.equals("intefral_gyro_max_acc_range_1s_all")) {
            value = maxIntegralGyroAllAxesRange(1);
        }
        else if (name.equals("intefral_gyro_max_acc_range_2s_all")) {
            value = maxIntegralGyroAllAxesRange(2);
        }
        else if (name.equals("intefral_gyro_max_acc_range_3s_all")) {
            value = maxIntegralGyroAllAxesRange(3);
        }
        else if (name.equals("intefral_gyro_max_acc_range_4s_all")) {
            value = maxIntegralGyroAllAxesRange(4);
        }
        else if (name.equals("intefral_gyro_max_acc_range_5s_all")) {
            value = maxIntegralGyroAllAxesRange(5);
        }
        // 最大积分, threshold单位为1/10加速度操作
        else if (name.equals("intefral_gyro_max_acc_lg_1s_x")) {
            // Here the tens part is a magnitude threshold rather than seconds. For example, 32
            // keeps samples with magnitude above 3 and sums axis z.
            value = maxIntegralGyroAccLg(10);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_1s_y")) {
            value = maxIntegralGyroAccLg(11);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_1s_z")) {
            value = maxIntegralGyroAccLg(12);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_2s_x")) {
            value = maxIntegralGyroAccLg(20);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_2s_y")) {
            value = maxIntegralGyroAccLg(21);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_2s_z")) {
            value = maxIntegralGyroAccLg(22);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_3s_x")) {
            value = maxIntegralGyroAccLg(30);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_3s_y")) {
            value = maxIntegralGyroAccLg(31);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_3s_z")) {
            value = maxIntegralGyroAccLg(32);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_4s_x")) {
            value = maxIntegralGyroAccLg(40);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_4s_y")) {
            value = maxIntegralGyroAccLg(41);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_4s_z")) {
            value = maxIntegralGyroAccLg(42);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_5s_x")) {
            value = maxIntegralGyroAccLg(50);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_5s_y")) {
            value = maxIntegralGyroAccLg(51);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_5s_z")) {
            value = maxIntegralGyroAccLg(52);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_1s_all")) {
            // These pass plain seconds to maxIntegralGyroAllAxesLg, which packs them per axis.
            value = maxIntegralGyroAllAxesLg(1);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_2s_all")) {
            value = maxIntegralGyroAllAxesLg(2);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_3s_all")) {
            value = maxIntegralGyroAllAxesLg(3);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_4s_all")) {
            value = maxIntegralGyroAllAxesLg(4);
        }
        else if (name.equals("intefral_gyro_max_acc_lg_5s_all")) {
            value = maxIntegralGyroAllAxesLg(5);
        }
        else if (name.equals("peak_nums_acc")) {
            // Counts local maxima of the magnitude that are at or above 4 and beat every neighbour
            // within 5 samples on each side.
            value = peakNumsAcc(4);
        }
        else if (name.equals("mean_acc_large_0")) {
            // meanAccInRanges, skewAccLarge and kurtosisAccLarge all skip the first sample of each
            // above-threshold run. For a given threshold, their statistics therefore describe the
            // same set of samples.
            value = meanAccInRanges(0);
        }
        else if (name.equals("mean_acc_large_1")) {
            value = meanAccInRanges(1);
        }
        else if (name.equals("mean_acc_large_2")) {
            value = meanAccInRanges(2);
        }
        else if (name.equals("mean_acc_large_3")) {
            value = meanAccInRanges(3);
        }
        else if (name.equals("mean_acc_large_4")) {
            value = meanAccInRanges(4);
        }
        else if (name.equals("mean_acc_large_5")) {
            value = meanAccInRanges(5);
        }
        else if (name.equals("skew_acc_large_0")) {
            value = skewAccLarge(0);
        }
        else if (name.equals("skew_acc_large_1")) {
            value = skewAccLarge(1);
        }
        else if (name.equals("skew_acc_large_2")) {
            value = skewAccLarge(2);
        }
        else if (name.equals("skew_acc_large_3")) {
            value = skewAccLarge(3);
        }
        else if (name.equals("skew_acc_large_4")) {
            value = skewAccLarge(4);
        }
        else if (name.equals("skew_acc_large_5")) {
            value = skewAccLarge(5);
        }
        else if (name.equals("kurt_acc_large_0")) {
            value = kurtosisAccLarge(0);
        }
        else if (name.equals("kurt_acc_large_1")) {
            value = kurtosisAccLarge(1);
        }
        else if (name.equals("kurt_acc_large_2")) {
            value = kurtosisAccLarge(2);
        }
        else if (name.equals("kurt_acc_large_3")) {
            value = kurtosisAccLarge(3);
        }
        else if (name.equals("kurt_acc_large_4")) {
            value = kurtosisAccLarge(4);
        }
        else if (name.equals("kurt_acc_large_5")) {
            value = kurtosisAccLarge(5);
        }

        // Any name not listed falls through every branch and returns the 0.0 default.
        return value;
    }

    /**
     * Largest horizontal magnitude over the whole window, taken by SensorDetectTools.max across
     * all samples.
     */
    public final double maxAcc(double threshold) {
        return SensorDetectTools.max(accMagnitude, accMagnitude.length);
    }

    /**
     * 最大acc范围内的平均acc
     *
     * @param threshold 间隔（秒）
     */
    public final double meanAccMaxRange(double threshold) {
        // Fills ranges with at most one pair, the window centred on the peak sample, so reading
        // only ranges.get(0) is enough.
        findMaxAccRange(threshold);
        int rangeNums = ranges.size();

        // An empty list means no sample fell inside the window. That happens when threshold is 0
        // or negative, because the strict test |t - tmax| < threshold * 500 then cannot hold.
        if (rangeNums == 0) {
            return 0;
        }

        double sum = 0.0;
        double totalCount = 0.0;
        int start = ranges.get(0).start;
        int end = ranges.get(0).end;

        // Bounds are inclusive: a window over samples 10..14 averages five values.
        for (int i = start; i <= end; i++) {
            sum += accMagnitude[i];
            totalCount++;
        }

        if (totalCount > 0) {
            return sum / totalCount;
        } else {
            return 0;
        }
    }

    /**
     * 最大acc范围内的平均gyro
     *
     * @param threshold dim和间隔(秒)拼在一起用,单位为十分之一秒
     */
    public final double meanGyroMaxRange(double threshold) {
        // The argument packs the window width and the axis into one number: tens and above give
        // the width, the last digit gives the axis. Example: 32 gives dim 2 (z), and after the
        // integer division threshold is 3, so the window is 3 s wide.
        int dim = ((int) threshold) % 10;   // x:0 y:1 z:2
        // Integer division removes the axis digit and leaves whole seconds for findMaxAccRange.
        threshold = ((int) threshold) / 10;
        findMaxAccRange(threshold);
        int rangeNums = ranges.size();
        // Starts at 0 and compares absolute means, so the result is never negative and the sign of
        // the mean is dropped. A mean of -0.3 returns 0.3.
        double maxMeanGyro = 0.0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;
            double sum = 0.0;
            double totalCount = 0.0;

            for (int j = start; j <= end; j++) {
                sum += gyro[dim][j];
                totalCount++;
            }

            if (totalCount > 0) {
                sum = sum / totalCount;

                if (Math.abs(sum) > maxMeanGyro) {
                    maxMeanGyro = Math.abs(sum);
                }
            }
        }

        return maxMeanGyro;
    }

    /**
     * 最大acc范围内三个轴平均gyro中的最大值
     *
     * @param threshold 秒数
     */
    public final double meanGyroAllAxes(double threshold) {
        double maxMeanGyro = 0.0;
        // Each call reruns findMaxAccRange with the same width, so all three axis means cover the
        // same window. With threshold 2, the packed arguments are 20, 21 and 22.
        double gyroX = meanGyroMaxRange(10 * threshold + 0);  // X轴
        if (gyroX > maxMeanGyro) {
            maxMeanGyro = gyroX;
        }
        double gyroY = meanGyroMaxRange(10 * threshold + 1);  // Y轴
        if (gyroY > maxMeanGyro) {
            maxMeanGyro = gyroY;
        }
        double gyroZ = meanGyroMaxRange(10 * threshold + 2);  // Z轴

        // All three inputs are non-negative, so this yields the largest absolute axis mean.
        return gyroZ > maxMeanGyro ? gyroZ : maxMeanGyro;
    }

    /**
     * 最大acc范围内gyro的方差
     *
     * @param threshold dim和间隔(秒)拼在一起用,单位为十分之一秒
     */
    public final double varGyroMaxAccRange(double threshold) {
        // Same packing as meanGyroMaxRange. For example, 41 means axis y and a 4 s window.
        int dim = ((int) threshold) % 10;   // x:0 y:1 z:2
        // Integer division drops the axis digit; the remaining width goes to findMaxAccRange in
        // seconds.
        threshold = ((int) threshold) / 10;
        findMaxAccRange(threshold);

        int rangeNums = ranges.size();
        double maxVariance = 0.0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;
            // The window is copied into its own array so SensorDetectTools.variance sees only
            // these samples. length is at least 1, because every stored pair has start <= end.
            int length = end - start + 1;
            double[] chunkGyro = new double[length];

            for (int j = start; j <= end; j++) {
                chunkGyro[j - start] = gyro[dim][j];
            }

            double currentVar = SensorDetectTools.variance(chunkGyro, length, 0);

            // findMaxAccRange stores at most one pair, so this maximum is that window's variance,
            // or 0 when the window is empty.
            if (maxVariance < currentVar) {
                maxVariance = currentVar;
            }
        }

        return maxVariance;
    }

    /**
     * 最大acc范围内三个轴gyro方差中的最大值
     *
     * @param threshold 秒数
     */
    public final double varGyroAllAxes(double threshold) {
        double maxVariance = 0.0;
        // Packs seconds and axis the same way as meanGyroAllAxes, so 3 gives 30, 31 and 32, all on
        // the same centred window.
        double gyroX = varGyroMaxAccRange(10 * threshold + 0);  // X轴
        if (gyroX > maxVariance) {
            maxVariance = gyroX;
        }
        double gyroY = varGyroMaxAccRange(10 * threshold + 1);  // Y轴
        if (gyroY > maxVariance) {
            maxVariance = gyroY;
        }
        double gyroZ = varGyroMaxAccRange(10 * threshold + 2);  // Z轴

        return gyroZ > maxVariance ? gyroZ : maxVariance;
    }

    /**
     * jerk低于阈值的最长区间长度(采样点数)
     */
    public final double maxLowJerkRangeLength(double threshold) {
        // Uses a signed comparison. Every sample with jerk below threshold joins a run, including
        // strongly negative jerk, so a falling magnitude lengthens these runs.
        findLowJerkRanges(threshold);

        int rangeNums = ranges.size();
        int maxRangeLength = 0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;

            // Every pair from the finders has start <= end, so this check always passes. length
            // counts samples: a pair 3..7 gives 5.
            if (start <= end) {
                int length = end - start + 1;

                if (length > maxRangeLength) {
                    maxRangeLength = length;
                }
            }
        }

        // Returned as a sample count; 0 when no sample is below threshold.
        return maxRangeLength;
    }

    /**
     * 三个轴各自角速度积分绝对值之和
     */
    public final double sumIntegralGyro(double threshold) {
        double sum = 0.0;

        // Adds the per-axis absolute totals from integralGyro. Axis sums of -2, 3 and 0 give 2 + 3
        // + 0 = 5.
        for (int i = 0; i < 3; i++) {
            sum += integralGyro(i);
        }

        return sum;
    }

    /**
     * 三个轴角速度绝对值积分之和
     */
    public final double sumAbsIntegralGyro(double threshold) {
        double sum = 0.0;

        // Adds absIntegralGyro per axis, so every sample's magnitude counts. Samples 1 and -1 on
        // one axis contribute 2 here but 0 to integralGyro.
        for (int i = 0; i < 3; i++) {
            sum += absIntegralGyro(i);
        }

        return sum;
    }

    /**
     * 所有轴角速度总和的绝对值
     */
    public final double sumDirectIntegralGyro(double threshold) {
        double sum = 0.0;

        // All axes go into one running total before the absolute value is taken, so opposite axes
        // cancel. Axis sums of -2, 3 and 0 give |1| = 1.
        for (int i = 0; i < sampleCount; i++) {
            for (int dim = 0; dim < 3; dim++) {
                sum += gyro[dim][i];
            }
        }

        return Math.abs(sum);
    }

    /**
     * 不小于阈值的加速度峰值个数
     *
     */
    public final double peakNumsAcc(double threshold) {
        // Passes the full sample count, a neighbourhood of 5 samples on each side, and the
        // threshold chosen by the caller.
        return countPeaks(accMagnitude, sampleCount, 5, threshold);
    }

    /**
     * 统计严格大于前后range个点的局部最大值个数
     */
    public final double countPeaks(double[] arr, int arrLength, int range, double threshold) {
        int i, j;

        double counter = 0;

        // The loop bounds keep i - range and i + range inside the array. The first and last range
        // samples are never tested, and an array shorter than 2 * range + 1 returns 0.
        for (i = range; i < arrLength - range; i++) {
            // The threshold is inclusive: a sample equal to threshold can still count as a peak.
            if (arr[i] < threshold) {
                continue;
            }

            boolean isPeak = true;

            for (j = i - range; j <= i + range; j++) {
                if (j == i) {
                    continue;
                }

                // Ties disqualify. A plateau of two equal highs yields no peak, because each
                // sample sees the other as >= itself.
                if (arr[j] >= arr[i]) {
                    isPeak = false;
                    break;
                }
            }

            if (isPeak) {
                counter++;
            }
        }

        return counter;
    }

    /**
     * 方向不用考虑
     *
     * @param threshold dim
     */
    public final double absIntegralGyro(double threshold) {
        // Truncating the double selects the row of gyro, so the argument must be 0, 1 or 2 for x,
        // y or z.
        int dim = (int) threshold;
        double sum = 0.0;

        for (int i = 0; i < sampleCount; i++) {
            // A sum of magnitudes with no time-step factor, so it grows with the number of samples
            // in the window.
            sum += Math.abs(gyro[dim][i]);
        }

        return sum;
    }

    /**
     * 单轴角速度积分的绝对值
     *
     * @param threshold dim
     */
    public final double integralGyro(double threshold) {
        int dim = (int) threshold;
        double sum = 0.0;

        for (int i = 0; i < sampleCount; i++) {
            // A signed sum, so turning one way and back cancels before the absolute value is
            // taken. Samples 0.5 and -0.5 give 0.
            sum += gyro[dim][i];
        }

        return Math.abs(sum);
    }

    /**
     * acc大于阈值的各区间内的平均acc(跳过每个区间的首点)
     */
    public final double meanAccInRanges(double threshold) {
        // Refills ranges with runs where the magnitude is strictly above threshold.
        findAccRanges(threshold);
        int rangeNums = ranges.size();
        double sum = 0.0;
        double totalCount = 0.0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;

            for (int j = start; j <= end; j++) {
                // The first sample of each run is left out. A run 4..7 contributes samples 5, 6
                // and 7, and a single-sample run contributes nothing.
                if (j == start) {
                    continue;
                }

                sum += accMagnitude[j];
                totalCount++;
            }
        }

        // Returns 0 when nothing was summed, either because no run exists or because every run had
        // only one sample.
        if (totalCount != 0) {
            sum = sum / totalCount;
        }

        return sum;
    }

    /**
     * 找出acc大于阈值的连续区间
     */
    public final void findAccRanges(double threshold) {
        // Clearing first keeps pairs left by an earlier finder out of this result.
        this.ranges.clear();
        int sampleNums = accMagnitude.length;
        double acc = 0.0;
        // Sentinels: low starts above and high below any valid index, so low <= high only after at
        // least one sample has joined the current run.
        int low = 99999999;
        int high = -99999999;

        for (int i = 0; i < sampleNums; i++) {
            acc = accMagnitude[i];

            // Strictly greater: a sample equal to threshold ends the run.
            if (acc > threshold) {
                if (i < low) {
                    low = i;
                }

                if (i > high) {
                    high = i;
                }
            }

            // A run closes on the first sample at or below threshold, or at the last sample so a
            // run that reaches the end is still stored. Example: magnitudes 1, 3, 3, 1, 4 with
            // threshold 2 give the pairs (1, 2) and (4, 4).
            if (acc <= threshold || i == sampleNums - 1) {
                // Both branches reset the sentinels; only a run that collected at least one index
                // is stored.
                if (low <= high) {
                    Pair range = new Pair(low, high);
                    this.ranges.add(range);
                    low = 99999999;
                    high = -99999999;
                } else {
                    low = 99999999;
                    high = -99999999;
                }
            }
        }
    }

    /**
     * 最大acc时间窗口内的平均|jerk|
     */
    public final double meanAbsJerkMaxRange(double threshold) {
        // At most one pair comes back, so the totals below cover just the centred window.
        findMaxAccRange(threshold);
        int rangeNums = ranges.size();
        double sum = 0.0;
        double totalCount = 0.0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;

            for (int j = start; j <= end; j++) {
                // Uses absolute jerk, so rising and falling steps both count: jerk values 20 and
                // -30 average to 25.
                sum += Math.abs(jerk[j]);
                totalCount++;
            }
        }

        if (totalCount > 0) {
            return sum / totalCount;
        } else {
            return 0;
        }
    }

    /**
     * mean_jerk_acc_lg_2
     * acc大于阈值的各区间内的平均|jerk|
     */
    public final double meanAbsJerkInRanges(double threshold) {
        // Unlike meanAccInRanges, the first sample of each run is included, so the jerk of the
        // step into the run is averaged too.
        findAccRanges(threshold);
        int rangeNums = ranges.size();
        double sum = 0.0;
        double totalCount = 0.0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;

            for (int j = start; j <= end; j++) {
                // All runs are pooled into one average weighted by sample count, not an average of
                // per-run means.
                sum += Math.abs(jerk[j]);
                totalCount++;
            }
        }

        if (totalCount > 0) {
            return sum / totalCount;
        } else {
            return 0;
        }
    }

    /**
     * 三个轴中最大的角速度绝对值积分
     */
    public final double maxAbsIntegralGyro(double threshold) {
        // All three axis values are non-negative, so starting at 0 returns the largest of them.
        double maxAbsIntegralGyro = 0.0;

        for (int i = 0; i < 3; i++) {
            double currentGyro = absIntegralGyro(i);

            if (currentGyro > maxAbsIntegralGyro) {
                maxAbsIntegralGyro = currentGyro;
            }
        }

        return maxAbsIntegralGyro;
    }

    /**
     * 三个轴中最大的角速度积分绝对值
     *
     */
    public final double maxIntegralGyro(double threshold) {
        // integralGyro already returns an absolute value, so the axis whose signed total is
        // largest in magnitude wins.
        double maxIntegralGyro = 0.0;

        for (int i = 0; i < 3; i++) {
            double currentGyro = integralGyro(i);

            if (currentGyro > maxIntegralGyro) {
                maxIntegralGyro = currentGyro;
            }

        }

        return maxIntegralGyro;
    }

    /**
     * 计算最大陀螺仪
     */
    public final double maxGyroAllAxes(double threshold) {
        // maxGyro returns absolute values, so this gives the largest absolute reading over all
        // axes and samples.
        double maxGyro = 0.0;
        for (int dim = 0; dim < 3; dim++) {
            double currentGyro = maxGyro(dim);
            if (currentGyro > maxGyro) {
                maxGyro = currentGyro;
            }
        }

        return maxGyro;
    }

    /**
     * 最大陀螺仪
     *
     * @param threshold dim
     */
    public final double maxGyro(double threshold) {
        int dim = (int) threshold;
        // Compares absolute values, so a reading of -2.5 beats 1.8 and 2.5 is returned.
        double maxGyro = 0.0;

        for (int i = 0; i < sampleCount; i++) {
            if (Math.abs(gyro[dim][i]) > maxGyro) {
                maxGyro = Math.abs(gyro[dim][i]);
            }
        }

        return maxGyro;
    }

    /**
     * 在最大acc范围内取陀螺仪最大平均值
     *
     * @param threshold 秒数
     */
    public final double maxGyroMaxAccAllAxes(double threshold) {
        // Each call reruns findMaxAccRange with the same seconds, so all three means cover the
        // same window.
        double gyroX = meanGyroMaxRange(10 * threshold + 0);  // X轴
        double gyroY = meanGyroMaxRange(10 * threshold + 1);  // Y轴
        double gyroZ = meanGyroMaxRange(10 * threshold + 2);  // Z轴

        // Picks by magnitude with strict comparisons. On a tie between x and y, y is kept, and z
        // replaces the choice only when it is strictly larger.
        double maxGyro = Math.abs(gyroX) > Math.abs(gyroY) ? gyroX : gyroY;
        return Math.abs(gyroZ) > Math.abs(maxGyro) ? gyroZ : maxGyro;
    }

    /**
     * 最大积分, threshold单位为1/10加速度操作
     *
     * @param threshold dim拼在一起
     */
    public final double maxIntegralGyroAccLg(double threshold) {
        // Packed argument: the last digit is the axis and the rest, divided by 10, is the acc
        // threshold. Example: 21 gives axis y and acc > 2.
        int dim = ((int) threshold) % 10;
        threshold = ((int) threshold) / 10;
        // Runs are where the magnitude exceeds the whole-number threshold left after the division.
        findAccRanges(threshold);
        int rangeNums = ranges.size();
        double maxIntegralGyro = 0.0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;
            double sum = 0.0;

            for (int j = start; j <= end; j++) {
                // A signed sum per run, so opposite turns within one run cancel. The largest
                // absolute run total across all runs is returned.
                sum += gyro[dim][j];
            }

            if (Math.abs(sum) > maxIntegralGyro) {
                maxIntegralGyro = Math.abs(sum);
            }
        }

        return maxIntegralGyro;
    }

    /**
     * 最大acc时间窗口内角速度积分的绝对值
     *
     * @param threshold dim和间隔(秒)拼在一起用,单位为十分之一秒
     */
    public final double maxIntegralGyroMaxAccRange(double threshold) {
        // Packed argument: the last digit is the axis and the rest is whole seconds, so 42 means
        // axis z over a 4 s window.
        int dim = ((int) threshold) % 10;
        threshold = ((int) threshold) / 10;
        // Yields at most one window, so the loop below sums a single stretch of samples.
        findMaxAccRange(threshold);
        int rangeNums = ranges.size();
        double maxIntegralGyro = 0.0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;
            double sum = 0.0;

            for (int j = start; j <= end; j++) {
                sum += gyro[dim][j];
            }

            if (Math.abs(sum) > maxIntegralGyro) {
                maxIntegralGyro = Math.abs(sum);
            }
        }

        return maxIntegralGyro;
    }

    /**
     * 最大acc时间窗口内三个轴角速度积分中的最大值
     *
     * @param threshold 秒数
     */
    public final double maxIntegralGyroAllAxesRange(double threshold) {
        double integralGyroRangeAll = 0.0;
        // Packs seconds and axis as in the other _all helpers: threshold 5 gives 50, 51 and 52.
        double gyroX = maxIntegralGyroMaxAccRange(10 * threshold + 0);  // X轴
        if (gyroX > integralGyroRangeAll) {
            integralGyroRangeAll = gyroX;
        }
        double gyroY = maxIntegralGyroMaxAccRange(10 * threshold + 1);  // Y轴
        if (gyroY > integralGyroRangeAll) {
            integralGyroRangeAll = gyroY;
        }
        double gyroZ = maxIntegralGyroMaxAccRange(10 * threshold + 2);  // Z轴

        return gyroZ > integralGyroRangeAll ? gyroZ : integralGyroRangeAll;
    }

    /**
     * 三个轴角速度积分中的最大值, 同样基于最大acc时间窗口
     *
     * @param threshold 秒数
     */
    public final double maxIntegralGyroAllAxesLg(double threshold) {
        double maxGyroLgAll = 0.0;
        // Packs seconds and axis as 10 * threshold + axis and passes them to
        // maxIntegralGyroMaxAccRange, which sums over the time window around the peak sample.
        double gyrox = maxIntegralGyroMaxAccRange(10 * threshold + 0);  // X轴
        if (gyrox > maxGyroLgAll) {
            maxGyroLgAll = gyrox;
        }
        double gyroy = maxIntegralGyroMaxAccRange(10 * threshold + 1);  // Y轴
        if (gyroy > maxGyroLgAll) {
            maxGyroLgAll = gyroy;
        }
        double gyroz = maxIntegralGyroMaxAccRange(10 * threshold + 2);  // Z轴

        return gyroz > maxGyroLgAll ? gyroz : maxGyroLgAll;
    }

    /**
     * 在每个acc大于threshold的范围内找最大jerk，并返回所有范围内最大jerk的最大值
     */
    public final double maxAbsJerkAccLg(double threshold) {
        // Refills ranges with runs above threshold. A fresh finder call is needed because the
        // previous feature may have left other pairs in the list.
        findAccRanges(threshold);

        int rangeNums = ranges.size();
        double maxJerk = 0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;

            for (int j = start; j <= end; j++) {
                // Uses absolute jerk, so the steepest fall inside a run counts as well as the
                // steepest rise.
                if (maxJerk < Math.abs(jerk[j])) {
                    maxJerk = Math.abs(jerk[j]);
                }
            }
        }

        return maxJerk;
    }

    /**
     * 在最大acc的范围内找最大jerk，并返回所有范围内最大jerk的最大值
     */
    public final double maxAbsJerkMaxAccRangeTime(double time) {
        // Unlike the acc_lg version, the range here is a time window around the peak sample, with
        // its width in seconds.
        findMaxAccRange(time);
        int rangeNums = ranges.size();
        double maxJerk = 0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;

            for (int j = start; j <= end; j++) {
                if (maxJerk < Math.abs(jerk[j])) {
                    maxJerk = Math.abs(jerk[j]);
                }
            }
        }

        return maxJerk;
    }

    /**
     * 以最大acc的时刻为中心, 取宽度为threshold秒的时间窗口
     */
    public final void findMaxAccRange(double threshold) {
        // Clears first, so the window is rebuilt from scratch on each call.
        this.ranges.clear();
        int sampleNums = accMagnitude.length;
        double maxVal = SensorDetectTools.max(accMagnitude, sampleNums);
        // The centre is the index that SensorDetectTools.indexOf gives for the maximum magnitude
        // value.
        int index = SensorDetectTools.indexOf(accMagnitude, maxVal, sampleNums);
        double maxTime = timestamps[index];
        double currentTime = 0.0;
        double interval = 0.0;
        int start = 99999999;
        int end = -99999999;

        for (int i = 0; i < sampleNums; i++) {
            currentTime = timestamps[i];
            // Distance in timestamp units from the peak sample's time.
            interval = Math.abs(currentTime - maxTime);

            // Half-width test with seconds scaled by 1000: width 2 accepts |t - tmax| < 1000. The
            // test is strict, so a sample exactly at the edge is left out. When threshold is above
            // 0, the peak sample itself always qualifies.
            if (interval < threshold * 1000 / 2) {
                // start and end track the lowest and highest qualifying index, so the pair spans
                // every index between them.
                if (i < start) {
                    start = i;
                }

                if (i > end) {
                    end = i;
                }
            }
        }

        // Empty only when no sample qualified, for example with threshold 0.
        if (start <= end) {
            Pair range = new Pair(start, end);
            this.ranges.add(range);
        }
    }

    /**
     * 找出jerk小于阈值的连续区间
     */
    public final void findLowJerkRanges(double threshold) {
        // Same run-building scheme as findAccRanges, applied to signed jerk below threshold.
        this.ranges.clear();
        int sampleNums = accMagnitude.length;
        double jerkVal;
        int low = 99999999;
        int high = -99999999;

        for (int i = 0; i < sampleNums; i++) {
            jerkVal = jerk[i];

            // Strictly below: a jerk equal to threshold ends the run.
            if (jerkVal < threshold) {
                if (i < low) {
                    low = i;
                }

                if (i > high) {
                    high = i;
                }
            }

            // A run closes on the first jerk at or above threshold, or at the last sample.
            // Example: jerk 0, 10, 2, 3 with threshold 4 gives the pairs (0, 0) and (2, 3).
            if (jerkVal >= threshold || i == sampleNums - 1) {
                if (low <= high) {
                    Pair range = new Pair(low, high);
                    this.ranges.add(range);
                    low = 99999999;
                    high = -99999999;
                } else {
                    low = 99999999;
                    high = -99999999;
                }
            }
        }
    }

    /**
     * 最大上升jerk，即jerk为正时的最大值
     */
    public final double maxUpJerk(double threshold) {
        // Only positive jerks, the steps where the magnitude rose, are considered. With jerk 0,
        // 20, -35, 10 the result is 20.
        int sampleNums = accMagnitude.length;
        double maxJerk = 0.0;

        for (int i = 0; i < sampleNums; i++) {
            if (jerk[i] > 0) {
                if (Math.abs(jerk[i]) > maxJerk) {
                    maxJerk = Math.abs(jerk[i]);
                }
            }
        }

        return maxJerk;
    }

    /**
     * 最大下降jerk，即jerk为负时的最大绝对值
     */
    public final double maxDownJerk(double threshold) {
        // Only negative jerks are considered, and the result is returned as a positive magnitude:
        // 35 for jerk 0, 20, -35, 10.
        int sampleNums = accMagnitude.length;
        double maxJerk = 0.0;

        for (int i = 0; i < sampleNums; i++) {
            if (jerk[i] < 0) {
                if (Math.abs(jerk[i]) > maxJerk) {
                    maxJerk = Math.abs(jerk[i]);
                }
            }
        }

        return maxJerk;
    }

    /**
     * 最大jerk
     *
     * @return 最大jerk
     */
    public final double maxJerkOverall(double threshold) {
        // Either sign counts, so the same example returns 35.
        int sampleNums = accMagnitude.length;
        double maxJerk = 0.0;

        for (int i = 0; i < sampleNums; i++) {
            if (Math.abs(jerk[i]) > maxJerk) {
                maxJerk = Math.abs(jerk[i]);
            }
        }

        return maxJerk;
    }

    /**
     * 找出jerk大于阈值的连续区间
     */
    public final void findJerkRanges(double threshold) {
        // Same scheme as findAccRanges on signed jerk strictly above threshold, so only rising
        // steps form runs.
        this.ranges.clear();
        int sampleNums = accMagnitude.length;
        double jerkVal;
        int low = 99999999;
        int high = -99999999;

        for (int i = 0; i < sampleNums; i++) {
            jerkVal = jerk[i];

            if (jerkVal > threshold) {
                if (i < low) {
                    low = i;
                }

                if (i > high) {
                    high = i;
                }
            }

            // A run closes on the first jerk at or below threshold, or at the last sample so a run
            // that reaches the end is kept.
            if (jerkVal <= threshold || i == sampleNums - 1) {
                if (low <= high) {
                    Pair range = new Pair(low, high);
                    this.ranges.add(range);
                    low = 99999999;
                    high = -99999999;
                } else {
                    low = 99999999;
                    high = -99999999;
                }
            }
        }
    }

    /**
     * jerk大于阈值的最长区间长度(采样点数)
     */
    public final double maxJerkRangeLength(double threshold) {
        // Longest run of consecutive samples with jerk above threshold, as a count; 0 when there
        // is none.
        findJerkRanges(threshold);

        int rangeNums = ranges.size();
        int maxRangeLength = 0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;

            if (start <= end) {
                int length = end - start + 1;

                if (length > maxRangeLength) {
                    maxRangeLength = length;
                }
            }
        }

        return maxRangeLength;
    }

    /**
     * acc大于阈值的最长区间长度(采样点数)
     */
    public final double maxAccRangeLength(double threshold) {
        // Longest run of samples above the magnitude threshold: runs (1, 2) and (4, 4) give 2.
        findAccRanges(threshold);

        int rangeNums = ranges.size();
        int maxRangeLength = 0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;

            if (start <= end) {
                int length = end - start + 1;

                if (length > maxRangeLength) {
                    maxRangeLength = length;
                }
            }
        }

        return maxRangeLength;
    }

    /**
     * 使用统计方法计算加速度的统计偏度
     *
     */
    public final double skewAccLarge(double threshold) {
        findAccRanges(threshold);
        int rangeNums = ranges.size();
        // meanAccInRanges reruns findAccRanges with the same threshold. The list afterwards
        // matches the rangeNums read above, and the mean covers the same samples as this loop.
        double mean = meanAccInRanges(threshold);
        double mu = 0.0;
        double mu3 = 0.0;
        double totalCount = 0.0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;

            for (int j = start; j <= end; j++) {
                // Skipping the run starts keeps these sums over the same samples as the mean.
                if (j == start) {
                    continue;
                }

                mu3 += (accMagnitude[j] - mean) * (accMagnitude[j] - mean) * (accMagnitude[j] - mean);
                mu += (accMagnitude[j] - mean) * (accMagnitude[j] - mean);
                totalCount++;
            }
        }

        double skewness = 0.0;

        // Population skewness: the third central moment divided by the second raised to 1.5.
        // Samples 1, 2, 3 give a third moment of 0 and so a result of 0. The result is also 0 when
        // nothing was summed or all samples equal the mean.
        if (totalCount > 0 && mu != 0) {
            mu3 /= totalCount;
            mu /= totalCount;
            skewness = mu3 / Math.sqrt(mu * mu * mu);
        }

        return skewness;
    }

    /**
     * 基于统计量计算峰度
     *
     */
    public final double kurtosisAccLarge(double threshold) {
        findAccRanges(threshold);

        int rangeNums = ranges.size();
        // Same threshold as the findAccRanges call above, so the list and the mean match the
        // samples this loop visits.
        double mean = meanAccInRanges(threshold);
        double m2 = 0.0;
        double m4 = 0.0;
        double totalCount = 0.0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;

            for (int j = start; j <= end; j++) {
                if (j == start) {
                    continue;
                }

                m4 += (accMagnitude[j] - mean) * (accMagnitude[j] - mean) * (accMagnitude[j] - mean) * (accMagnitude[j] - mean);
                m2 += (accMagnitude[j] - mean) * (accMagnitude[j] - mean);
                totalCount++;
            }
        }

        double kurtosis = 0.0;

        // Dividing both sums by the count gives the population kurtosis m4 / m2 squared.
        if (totalCount > 0 & m2 != 0) {
            m4 /= totalCount;
            m2 /= totalCount;
            kurtosis = m4 / (m2 * m2);
        }

        // Subtracting 3 reports excess kurtosis, which is 0 for a normal shape. When no sample was
        // used or the variance is zero, the kurtosis stays 0 and the result is -3.
        return kurtosis - 3;
    }

    /**
     * 角度的最大值与最小值之差
     */
    public final double maxAngleDiff(double threshold) {
        int numsFrames = accMagnitude.length;

        // Spread of the angle signal over the whole window, in radians.
        return SensorDetectTools.max(angles, numsFrames) - SensorDetectTools.min(angles, numsFrames);
    }

    /**
     * 角度稳定窗口的均值中最大值与最小值之差
     *
     * @param threshold 窗口大小(采样点数)
     */
    public final double maxStableAngleDiff(double threshold) {
        // Refills peaks with the means of steady windows of the given size. The difference is the
        // gap between the two steady directions that lie furthest apart.
        collectPeaks(threshold);

        double AngleDiff = SensorDetectTools.maxOfList(peaks, peaks.size()) - SensorDetectTools.minOfList(peaks, peaks.size());

        return AngleDiff;
    }

    /**
     * 滑动窗口内角度方差小于阈值时，记录该窗口的角度均值
     *
     */
    public final void collectPeaks(double threshold) {
        peaks.clear();

        // A window counts as steady when its angle variance is below 0.05.
        double varianceThreshold = 0.05;  // 方差阈值
        // The small epsilon keeps a value such as 2.9999999 from truncating to 2; an argument of 3
        // gives a 3-sample window.
        int windowSize = (int) Math.floor(threshold + 1e-6);
        int length = accMagnitude.length;
        // One buffer is reused for every window. It is overwritten in full each time, so it needs
        // no reset.
        double[] window = new double[windowSize];
        double var = 0.0;
        double mean = 0.0;

        for (int i = 0; i < length; i++) {
            // Windows end at i, so the first full window ends at windowSize - 1. With length 10
            // and size 3, there are 8 windows.
            if (i < windowSize - 1) {
                continue;
            }

            int start = i - windowSize + 1;

            // 取以i结尾的窗口内的角度
            for (int j = 0; j < windowSize; j++) {
                window[j] = angles[start + j];
            }

            var = SensorDetectTools.variance(window, windowSize, 0);

            // A one-sample window is accepted without the variance test, so at that size every
            // angle becomes a peak.
            if (windowSize == 1 || var < varianceThreshold) {           // var小于阈值
                mean = SensorDetectTools.mean(window, windowSize);
                peaks.add(mean);
            }
        }
    }

    /**
     * acc大于阈值的各区间内角度方差的最大值
     *
     */
    public final double maxAngleVarAccRange(double threshold) {
        // Runs strictly above threshold. Each run's angles, including its first sample, go into
        // that run's variance.
        findAccRanges(threshold);

        int rangeNums = ranges.size();
        double maxVariance = 0.0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;
            int length = end - start + 1;
            double[] chunkAngles = new double[length];

            for (int j = start; j <= end; j++) {
                chunkAngles[j - start] = angles[j];
            }

            double currentVar = SensorDetectTools.variance(chunkAngles, length, 0);

            // Keeps the largest per-run variance; 0 when no run exists.
            if (maxVariance < currentVar) {
                maxVariance = currentVar;
            }
        }

        return maxVariance;
    }

    /**
     * 最大acc区间内角度方差
     *
     * @param threshold 秒数
     */
    public final double varAngleMaxAccRange(double threshold) {
        // At most one centred window, so the result is that window's angle variance or 0.
        findMaxAccRange(threshold);

        int rangeNums = ranges.size();
        double maxVariance = 0.0;

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;
            int length = end - start + 1;
            double[] chunkAngles = new double[length];

            for (int j = start; j <= end; j++) {
                chunkAngles[j - start] = angles[j];
            }

            double currentVar = SensorDetectTools.variance(chunkAngles, length, 0);

            if (maxVariance < currentVar) {
                maxVariance = currentVar;
            }
        }

        return maxVariance;
    }

    /**
     * acc大于阈值的区间内角度变化率的最大值
     *
     */
    public final double maxAngleDiffRate(double threshold) {
        double maxDiff = 0.0;
        double angleDiff = 0.0;
        // Runs strictly above the magnitude threshold.
        findAccRanges(threshold);
        int rangeNums = ranges.size();

        for (int i = 0; i < rangeNums; i++) {
            int start = ranges.get(i).start;
            int end = ranges.get(i).end;

            for (int j = start; j <= end; j++) {
                // Skipping the run start keeps j - 1 inside the same run, so no difference spans
                // the gap between two runs.
                if (j == start) {
                    continue;
                }

                // Scaled by 50 like jerk: angles 0.10 then 0.14 give 0.04 * 50 = 2.0.
                angleDiff = Math.abs(angles[j] - angles[j - 1]) * 50;

                if (maxDiff < angleDiff) {
                    maxDiff = angleDiff;
                }
            }
        }

        return maxDiff;
    }

    /**
     * 单轴相邻两点角速度差的最大绝对值
     *
     * @param threshold x,y,z轴
     */
    public final double maxAbsDiffGyro(double threshold) {
        int dim = (int) threshold;
        double maxDiff = 0.0;

        // Starts at 1 to compare each sample with the one before it; fewer than two samples return
        // 0.
        for (int i = 1; i < sampleCount; i++) {
            if (Math.abs(gyro[dim][i] - gyro[dim][i - 1]) > maxDiff) {
                maxDiff = Math.abs(gyro[dim][i] - gyro[dim][i - 1]);
            }
        }

        return maxDiff;
    }

    /**
     * 所有轴相邻两点角速度差的最大绝对值
     */
    public final double maxAbsDiffGyroAll(double threshold) {
        double maxDiff = 0.0;

        for (int i = 1; i < sampleCount; i++) {
            for (int dim = 0; dim < 3; dim++) {
                // All axes share one maximum, so the result is the largest single-step change on
                // any axis.
                if (Math.abs(gyro[dim][i] - gyro[dim][i - 1]) > maxDiff) {
                    maxDiff = Math.abs(gyro[dim][i] - gyro[dim][i - 1]);
                }
            }
        }

        return maxDiff;
    }

    /**
     * Inclusive start and end indices into the per-sample arrays; the finders only store pairs
     * with start <= end.
     */
    public static class Pair {
        public int start;
        public int end;

        public Pair(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
