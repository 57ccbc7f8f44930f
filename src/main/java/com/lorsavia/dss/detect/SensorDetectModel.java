/*
 * Turns a stream of motion samples into risk events, with recent GPS samples as supporting
 * evidence. Motion enters through processMotion, which spaces samples at least 95 ms apart. Each
 * sample then passes through the filter and the prerule state machine. Once a segment is complete,
 * the feature extraction and the xgboost model run, and SensorDetectRapidAcc adjusts the type
 * against a snapshot of the GPS ring. GPS samples arrive separately through addGpsData into
 * gpsCache, which is locked on itself so that writes and snapshots do not interleave. Each
 * evaluated segment is reported through callback as a type plus a JSON string.
 */
package com.lorsavia.dss.detect;

import com.lorsavia.dss.Callback;
import com.lorsavia.dss.bean.SensorDetectConfig;
import com.lorsavia.dss.bean.SensorDetectGps;
import com.lorsavia.dss.bean.SensorDetectGpsCache;
import com.lorsavia.dss.bean.SensorDetectMotion;
import com.lorsavia.dss.bean.TwoTuple;
import com.lorsavia.dss.constant.SensorDetectTypes;

import java.util.Locale;

/**
 * 传感器检测器
 */
public class SensorDetectModel {

    public String deviceType;
    public String modelVersion;
    public int logType;
    public Callback callback;

    public String version;
    public SensorDetectFilter filter;
    public SensorDetectPrerule prerule;
    public SensorDetectXgboost xgboost;

    /**
     * Reset to 0 each time addGpsData accepts a sample; nothing in this class increments it.
     */
    public long idleCount = 0;
    /**
     * Ring of TRAIL_SAMPLES GPS samples where nextIndex is the slot written next, so once the ring
     * has wrapped it also points at the oldest sample; guarded by synchronizing on the cache
     * object itself.
     */
    public final SensorDetectGpsCache gpsCache;
    /**
     * Timestamp of the last accepted GPS sample; it starts at 0, so the first sample is accepted
     * when its timestamp is at least 1000 or below 0.
     */
    public long lastGpsTime;
    public long lastMotionTime;

    public SensorDetectModel(SensorDetectConfig config, Callback callback) {
        this.deviceType = config.deviceType != null ? config.deviceType : "Unknown";
        this.modelVersion = config.modelVersion != null ? config.modelVersion : "Unknown";
        this.logType = config.logType;

        this.version = config.version != null ? config.version : "Unknown";

        this.filter = new SensorDetectFilter();
        this.prerule = new SensorDetectPrerule(config.preruleParam);
        this.xgboost = new SensorDetectXgboost(config);
        this.lastMotionTime = 0;
        this.gpsCache = new SensorDetectGpsCache();
        this.callback = callback;
    }

    /**
     * Stores a GPS sample only if it is at least 1000 ms after the last stored one, or earlier
     * than it, in which case the spacing restarts from the new time. For example, after 5000 a
     * sample at 5600 is dropped and one at 6000 is stored. The return value is 0 whether or not
     * the sample was kept.
     */
    public int addGpsData(SensorDetectGps gps) {
        synchronized (gpsCache) {
            int trailSamples = SensorDetectTypes.TRAIL_SAMPLES;
            long deltaT = gps.timestamp - lastGpsTime;

            if (deltaT >= 1000 || deltaT < 0) {
                int i = gpsCache.nextIndex;
                gpsCache.gpsSamples[i] = gps;
                gpsCache.nextIndex = (gpsCache.nextIndex + 1) % trailSamples;

                idleCount = 0;
                lastGpsTime = gps.timestamp;
            }

            return 0;
        }
    }

    /**
     * Synchronized on the model, so feeds into the filter and prerule are serialized here. Samples
     * closer than 95 ms to the last processed one are dropped: after 1000, a sample at 1090
     * returns -1 and one at 1095 is processed. A timestamp going backwards only moves the baseline
     * and also returns -1; otherwise the result is the 0 or 1 of detectMotion.
     */
    public synchronized int processMotion(SensorDetectMotion sample) {
        long deltaT = sample.timestamp - lastMotionTime;
        if (deltaT >= 95) {
            lastMotionTime = sample.timestamp;
            return detectMotion(sample);
        } else if (deltaT < 0) {
            lastMotionTime = sample.timestamp;
        }
        return -1;
    }

    public int detectMotion(SensorDetectMotion motion) {
        // Returns 0 until prerule reports a completed, validated segment; that segment stays in
        // prerule until the next trigger, so every read of getSegment below sees the same samples.
        SensorDetectMotion filteredMotion = filter.filter(motion);

        boolean segmentReady = prerule.feed(filteredMotion);
        if (!segmentReady) {
            return 0; // need more motion
        }

        SensorDetectFeature feature = new SensorDetectFeature(prerule.getSegment());
        double[] metrics = feature.extractFeatures(xgboost);
        int predRiskyType = xgboost.predict(metrics);

        // Taken once so that both GPS checks below see the same ring even if addGpsData runs in
        // the meantime.
        SensorDetectGpsCache gpsCacheSnapshot = copyGpsCache();
        int gpsReason = -1;

        // checkSpeedJump returns only NONE or TWO, so a model result of NONE or TWO is replaced by
        // the GPS speed jump verdict, and either one can turn into the other.
        if (predRiskyType == SensorDetectTypes.NONE || predRiskyType == SensorDetectTypes.TWO) {
            predRiskyType = SensorDetectRapidAcc.checkSpeedJump(gpsCacheSnapshot, prerule.getSegment().motions[0].timestamp);
        }

        // Any other type is checked against GPS activity, which may downgrade it to NONE;
        // gpsReason stays -1 when this branch is skipped.
        if (predRiskyType != SensorDetectTypes.NONE && predRiskyType != SensorDetectTypes.TWO) {
            TwoTuple<Integer, Integer>  classifyResult = SensorDetectRapidAcc.classifyGpsState(gpsCacheSnapshot, prerule.getSegment().motions[0].timestamp, predRiskyType);
            predRiskyType = classifyResult.a;
            gpsReason = classifyResult.b;
        }

        // TWO is reported under the value 5.
        if (predRiskyType == SensorDetectTypes.TWO) {
            predRiskyType = 5;
        }

        StringBuilder jsonBuilder = new StringBuilder();
        String json = buildResultJson(jsonBuilder, predRiskyType, gpsReason);

        if (callback != null) {
            callback.onResult(predRiskyType, json);
        }
        // 1 means a segment was evaluated, whether or not a callback was set or a risk was found.
        return 1;
    }

    /**
     * Copies the slot references and nextIndex under the cache lock; the sample objects themselves
     * are shared with the live cache.
     */
    public SensorDetectGpsCache copyGpsCache() {
        synchronized (gpsCache) {
            SensorDetectGpsCache cacheCopy = new SensorDetectGpsCache();
            int trailSamples = SensorDetectTypes.TRAIL_SAMPLES;
            for (int i = 0; i < trailSamples; i++) {
                cacheCopy.gpsSamples[i] = gpsCache.gpsSamples[i];
            }
            cacheCopy.nextIndex = gpsCache.nextIndex;
            return cacheCopy;
        }
    }

    /**
     * Appends to the caller's builder and returns its whole content, so any text already in the
     * builder ends up in front of the JSON.
     */
    public String buildResultJson(StringBuilder stringBuilder, int riskType, int gpsReason) {
        long startTs = -1;
        long endTs = -1;
        double maxAcc = 0;

        // With an empty segment both timestamps stay -1 and maxAcc stays 0.
        if (prerule.getSegment().count >= 1) {
            startTs = prerule.getSegment().motions[0].timestamp;
            endTs = prerule.getSegment().motions[prerule.getSegment().count - 1].timestamp;
        }

        for (int i = 0; i < prerule.getSegment().count; i++) {
            double hLinAccMag = SensorDetectTools.norm(prerule.getSegment().motions[i].linAcc.toArray(), 2);
            if (hLinAccMag >= maxAcc) {
                maxAcc = hLinAccMag;
            }
        }

        // Decimal fields use Locale.US so the separator is a point; the integer fields are
        // formatted without a locale.
        stringBuilder.append(String.format("{\"risk_type\":%d,", riskType));
        stringBuilder.append(String.format("\"device\":\"%s\",", deviceType));
        stringBuilder.append(String.format("\"start_t\":%s,", startTs));
        stringBuilder.append(String.format("\"end_t\":%s,", endTs));
        stringBuilder.append(String.format(Locale.US, "\"max_acc\":%.6f,", maxAcc));
        stringBuilder.append(String.format("\"gps_reason\":\"%s\",", gpsReason));

        // ---------------- Sensors ----------------
        stringBuilder.append("\"sensors\":{");
        stringBuilder.append(String.format("\"treeVer\":%d,", 6));
        stringBuilder.append(String.format("\"version\":\"%s\",", modelVersion));
        stringBuilder.append(String.format("\"model_version\":\"%s\",", version));
        stringBuilder.append("\"data\":[");
        for (int i = 0; i < prerule.getSegment().count; i++) {
            SensorDetectMotion m = prerule.getSegment().motions[i];

            // acc
            stringBuilder.append(String.format(Locale.US, "{\"acc\":{\"d\":[%.6f, %.6f, %.6f],\"t\":%s},",
                    m.acc.x, m.acc.y, m.acc.z, m.timestamp));

            // grav
            stringBuilder.append(String.format(Locale.US, "\"grav\":{\"d\":[%.6f, %.6f, %.6f],\"t\":%s},",
                    m.accSmoothed.x, m.accSmoothed.y, m.accSmoothed.z, m.timestamp));

            // linAcc
            stringBuilder.append(String.format(Locale.US, "\"linAcc\":{\"d\":[%.6f, %.6f, %.6f],\"t\":%s},",
                    m.linAcc.x, m.linAcc.y, m.linAcc.z, m.timestamp));

            // gyro
            stringBuilder.append(String.format(Locale.US, "\"gyro\":{\"d\":[%.6f, %.6f, %.6f],\"t\":%s}",
                    m.gyroResidual.x, m.gyroResidual.y, m.gyroResidual.z, m.timestamp));

            stringBuilder.append("}");
            // A comma separates samples, with none after the last, so the array stays valid JSON.
            if (i < prerule.getSegment().count - 1) {
                stringBuilder.append(",");
            }
        }

        // closes the data array, the sensors object and the outer object
        stringBuilder.append(String.format("],\"priorVersion\":%d}}", 5));

        return stringBuilder.toString();
    }
}
