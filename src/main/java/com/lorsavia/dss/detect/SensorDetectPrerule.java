/*
 * Cuts motion samples into candidate event segments and screens them with fixed rules. The
 * instance path is feed, called once per sample: it pushes the sample into ringBuffer and drives a
 * three-state machine. The states are a Silent cooldown, WaitIn for a high horizontal
 * acceleration, and WaitOut, which collects samples until the acceleration settles. Each new
 * segment is seeded with the ring's recent history, and validateSegment runs when the segment
 * ends. The completed segment stays in segment for callers of getSegment until the next trigger
 * resets it, while splitSegments applies a similar scheme to a whole list at once.
 */
package com.lorsavia.dss.detect;

import com.lorsavia.dss.bean.SensorDetectMotion;
import com.lorsavia.dss.bean.SensorDetectPreruleParam;
import com.lorsavia.dss.constant.SensorDetectTypes;

import java.util.ArrayList;
import java.util.List;

public class SensorDetectPrerule {

    public SensorDetectPreruleParam param;
    public SensorDetectPreruleList segment;
    public SensorDetectMotion[] ringBuffer;
    public int ringIndex;
    /**
     * Index 0 counts segments that passed validation; index n counts failures of the rule whose
     * flag is bit n-1, so flag 1 lands at index 1 and flag 32 at index 6.
     */
    public int[] ruleHitCounts = new int[10];

    public SensorDetectPreruleStatus status = SensorDetectPreruleStatus.SensorDetectPreruleStatusSilent;
    /**
     * Samples still to skip while Silent before moving to WaitIn.
     */
    public int cooldownCount = SensorDetectTypes.SHORT_WINDOW;

    public SensorDetectPrerule(SensorDetectPreruleParam param) {
        this.param = param;
        this.segment = new SensorDetectPreruleList();
        this.ringIndex = 0;
        this.ringBuffer = new SensorDetectMotion[SensorDetectTypes.SAMPLE_RATE_HZ];
    }

    /**
     * Offline splitting with its state in idx: 0 silent, 1 collecting, 2 cooldown. It starts in
     * cooldown, so the 20th sample brings the counter to 0 and checking begins with the 21st. A
     * segment still collecting when the list ends is dropped.
     */
    public static List<List<SensorDetectMotion>> splitSegments(List<SensorDetectMotion> motions) {
        List<List<SensorDetectMotion>> result = new ArrayList<>();
        List<List<SensorDetectMotion>> motionSegments = new ArrayList<>();
        List<SensorDetectMotion> seg = new ArrayList<>();
        int cooldownCount = 20;
        int idx = 2;
        int avgWindow = 10;

        for (int i = 0; i < motions.size(); i++) {
            SensorDetectMotion sample = motions.get(i);
            if (idx == 0) { // Silent
                double hLinAccMag = SensorDetectTools.horizontalMagnitude(sample);
                if (hLinAccMag > 4) {
                    // Seeds the segment with the current sample and up to 9 before it, oldest
                    // first; at i = 3 only samples 0 to 3 exist and are added.
                    for (int k = avgWindow; k > 0; k--) {
                        if (i - k + 1 >= 0) {
                            seg.add(motions.get(i - k + 1));
                        }
                    }
                    idx = 1; // Collecting
                }
            } else if (idx == 1) { // Collecting
                seg.add(sample);

                // a segment of 60 samples is closed regardless of the recent acceleration
                boolean isIdle = seg.size() >= 60;
                if (!isIdle) {
                    double hAvgLinAcc = 9999999.0;
                    double sum = 0.0;
                    int count = 0;
                    // Mean horizontal magnitude of the last up to 10 samples of the input list,
                    // current one included; the segment closes when this mean falls to 0.5 or
                    // below.
                    for (int k = avgWindow; k > 0; k--) {
                        if (i - k + 1 >= 0) {
                            sum += SensorDetectTools.horizontalMagnitude(motions.get(i - k + 1));
                            count++;
                        }
                    }
                    if (count > 0) {
                        hAvgLinAcc = sum / count;
                    }

                    if (hAvgLinAcc <= 0.5) {
                        isIdle = true;
                    }
                }

                if (isIdle) {
                    motionSegments.add(seg);
                    seg = new ArrayList<>();
                    idx = 2;
                    cooldownCount = 20;
                }
            } else { // Cooldown
                cooldownCount -= 1;
                if (cooldownCount <= 0) {
                    idx = 0;
                }
            }
        }

        // A segment is kept only if every gap between neighbours lies in 95..200 ms and no sample
        // has an absolute linAcc.z of 2.0 or more.
        for (List<SensorDetectMotion> motionSegment : motionSegments) {
            int valid = 1;

            for (int k = 1; k < motionSegment.size(); k++) {
                long dt = motionSegment.get(k).timestamp - motionSegment.get(k - 1).timestamp;
                if (dt < 95 || dt > 200) {
                    valid = 0;
                    break;
                }
            }

            for (SensorDetectMotion m : motionSegment) {
                if (Math.abs(m.linAcc.z) >= 2.0) {
                    valid = 0;
                    break;
                }
            }

            if (valid == 1) {
                result.add(motionSegment);
            }
        }
        return result;
    }

    public SensorDetectPreruleList getSegment() {
        return segment;
    }

    /**
     * Returns true only on the sample that ends a segment passing validateSegment. Whether the
     * segment passes or fails, the machine returns to Silent with a cooldown of MIN_CYCLE_LENGTH *
     * SAMPLE_RATE_HZ samples.
     */
    public boolean feed(SensorDetectMotion motion) {
        // The ring is updated before the state checks, so the trigger test and the seeded history
        // both include the current sample.
        pushRing(motion);

        if (status == SensorDetectPreruleStatus.SensorDetectPreruleStatusSilent) {
            cooldownCount -= 1;
            if (cooldownCount <= 0) {
                status = SensorDetectPreruleStatus.SensorDetectPreruleStatusWaitIn;
            }
        } else if (status == SensorDetectPreruleStatus.SensorDetectPreruleStatusWaitIn) {
            if (isAccelerationHigh()) {
                status = SensorDetectPreruleStatus.SensorDetectPreruleStatusWaitOut;
                resetSegment();
                // Copies the last ACCUM_SAMPLES ring entries from oldest to newest, wrapping
                // negative indexes; the newest is the triggering sample, and WaitOut only appends
                // the samples after it.
                for (int k = SensorDetectTypes.ACCUM_SAMPLES - 1; k >= 0; k--) {
                    int idx = ringIndex - k;
                    if (idx < 0) {
                        idx += SensorDetectTypes.ACCUM_SAMPLES;
                    }
                    appendToSegment(ringBuffer[idx]);
                }
            }
        } else if (status == SensorDetectPreruleStatus.SensorDetectPreruleStatusWaitOut) {
            appendToSegment(motion);
            if (isSegmentEnded()) {
                status = SensorDetectPreruleStatus.SensorDetectPreruleStatusSilent;
                cooldownCount = SensorDetectTypes.MIN_CYCLE_LENGTH * SensorDetectTypes.SAMPLE_RATE_HZ;

                if (validateSegment()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAccelerationHigh() {
        // Looks only at the newest ring entry, which pushRing has just written.
        double hLinAccMag = SensorDetectTools.horizontalMagnitude(ringBuffer[ringIndex]);
        return hLinAccMag >= param.inAcc;
    }

    /**
     * Samples beyond LONG_WINDOW are ignored; isSegmentEnded ends the segment once the window is
     * full.
     */
    public final void appendToSegment(SensorDetectMotion motion) {
        if (segment.count < SensorDetectTypes.LONG_WINDOW) {
            segment.motions[segment.count] = motion;
            segment.count++;
        }
    }

    public void resetSegment() {
        segment.count = 0;
        // Allocates a fresh array instead of clearing, so an earlier motions array is not
        // overwritten in place.
        segment.motions = new SensorDetectMotion[SensorDetectTypes.LONG_WINDOW];
    }

    public boolean isSegmentEnded() {
        if (segment.count >= SensorDetectTypes.LONG_WINDOW) {
            return true;
        }

        // Number of trailing samples to average; the small epsilon keeps a product that should be
        // whole but lands just below it, such as 2.9999999, from flooring one too low.
        int N = (int) Math.floor(param.outSec * SensorDetectTypes.SAMPLE_RATE_HZ + 1.0e-6);
        // Below N samples a segment can end only by filling LONG_WINDOW; otherwise the mean of the
        // newest N horizontal magnitudes must drop to outAcc or below.
        if (segment.count >= N) {
            double hLinAccSum = 0.0;
            for (int k = 0; k < N; k++) {
                hLinAccSum += SensorDetectTools.horizontalMagnitude(segment.motions[segment.count - k - 1]);
            }
            double hLinAccMean = hLinAccSum / N;
            if (hLinAccMean <= param.outAcc) {
                return true;
            }
        }
        return false;
    }

    public void pushRing(SensorDetectMotion motion) {
        // Advances before writing, so ringIndex names the newest sample.
        ringIndex = (ringIndex + 1) % SensorDetectTypes.ACCUM_SAMPLES;
        ringBuffer[ringIndex] = motion;
    }

    /**
     * Returns true only when no rule flag is set; each failed rule is also tallied in
     * ruleHitCounts.
     */
    public boolean validateSegment() {
        // each failed rule sets one bit of ruleFlags
        int ruleFlags = 0;

        for (int i = 0; i < segment.count; i++) {
            if (segment.motions[i].timestamp == -1) {
                ruleFlags |= 1;
                break;
            }
        }

        for (int i = 1; i < segment.count; i++) {
            double dt = segment.motions[i].timestamp - segment.motions[i - 1].timestamp;
            // Gaps from 0.95 to 2 sample periods pass, so a single missing sample, which makes a
            // gap of two periods, is still accepted.
            if (dt < (double) SensorDetectTypes.SAMPLE_PERIOD_MS * 0.95 || dt > (double) SensorDetectTypes.SAMPLE_PERIOD_MS * 2.0) {
                ruleFlags |= 2;
                break;
            }
        }

        int continuousHighAccCount = 0;
        int highAccWaveCount = 0;
        // A wave is a run of at least 3 consecutive samples with horizontal magnitude 3.0 or more,
        // counted when a lower sample ends it; for 3.5, 3.2, 4.0, 1.0 one wave is counted at the
        // 1.0. A run still open at the end of the segment is not counted, and the limit is only
        // checked on lower samples.
        for (int i = 0; i < segment.count; i++) {
            double hAcc = SensorDetectTools.horizontalMagnitude(segment.motions[i]);
            if (hAcc >= 3.0) {
                continuousHighAccCount++;
            } else {
                if (continuousHighAccCount >= 3) {
                    highAccWaveCount++;
                }
                if (highAccWaveCount > param.maxAccWaveCrest) {
                    ruleFlags |= 4;
                    break;
                }
                continuousHighAccCount = 0;
            }
        }


        // rule 8B: abs(linAc.z, norm=false) <= maxLinAccZ
        for (int i = 0; i < segment.count; i++) {
            double absLinAccZ = Math.abs(segment.motions[i].linAcc.z);
            if (absLinAccZ > param.maxLinAccZ) {
                ruleFlags |= 8;
                break;
            }
        }

        // rule 16B: gravity angle to the first sample <= maxGravAngle
        double[] gravFirst = new double[]{segment.motions[0].accSmoothed.x, segment.motions[0].accSmoothed.y, segment.motions[0].accSmoothed.z};
        for (int i = 1; i < segment.count; i++) {
            double[] gravCurrent = segment.motions[i].accSmoothed.toArray();
            double gravRad = SensorDetectTools.angleBetween(gravFirst, gravCurrent, 3);
            if (gravRad > param.maxGravAngle) {
                ruleFlags |= 16;
                break;
            }
        }

        // rule 32B: gyro amplitude <= 0.8
        if (Math.abs(segment.motions[0].gyroResidual.x) != 0.0) {
            double[] gyroAmp = new double[]{0.0, 0.0, 0.0};

            double[][] gyroStdvDiff = new double[3][SensorDetectTypes.LONG_WINDOW];
            for (int i = 0; i < segment.count - 1; i++) {
                gyroStdvDiff[0][i] = segment.motions[i + 1].gyroResidual.x - segment.motions[i].gyroResidual.x;
                gyroStdvDiff[1][i] = segment.motions[i + 1].gyroResidual.y - segment.motions[i].gyroResidual.y;
                gyroStdvDiff[2][i] = segment.motions[i + 1].gyroResidual.z - segment.motions[i].gyroResidual.z;
            }

            // Sums the absolute second differences of each gyro axis; dividing by count - 2 below
            // gives the mean per axis.
            for (int k = 0; k < segment.count - 2; k++) {
                gyroAmp[0] += Math.abs(gyroStdvDiff[0][k + 1] - gyroStdvDiff[0][k]);
                gyroAmp[1] += Math.abs(gyroStdvDiff[1][k + 1] - gyroStdvDiff[1][k]);
                gyroAmp[2] += Math.abs(gyroStdvDiff[2][k + 1] - gyroStdvDiff[2][k]);
            }

            double gyroMaxAcc = 0.0;
            for (int i = 0; i < 3; i++) {
                double gyroMeanAmp = gyroAmp[i] / (segment.count - 2);
                if (gyroMeanAmp > gyroMaxAcc) {
                    // Only the mean of an axis is stored, and the next axis is compared by its
                    // mean against that mean.
                    gyroMaxAcc = gyroMeanAmp;
                }
            }
            if (gyroMaxAcc > 0.8) {
                ruleFlags |= 32;
            }
        }

        if (ruleFlags == 0) {
            ruleHitCounts[0]++;
            return true;
        } else {
            // Bit b of ruleFlags adds to ruleHitCounts[b + 1]; flags 2 | 8 = 10 increment indexes
            // 2 and 4.
            int idx = 1;
            while (ruleFlags > 0) {
                ruleHitCounts[idx] += (ruleFlags & 1);
                ruleFlags >>= 1;
                idx++;
            }
            return false;
        }

    }
}
