/*
 * Checks a snapshot of the GPS ring against the start time of a motion segment to confirm or
 * reject a predicted risk type. Both checks first require checkGpsTimeSpread to report a ring with
 * no zero timestamps, spanning at most 1.5 seconds per slot. checkSpeedJump then walks the ring
 * oldest to newest and answers TWO or NONE. classifyGpsState keeps the given type or downgrades it
 * to NONE, together with a reason code.
 */
package com.lorsavia.dss.detect;

import com.lorsavia.dss.bean.SensorDetectGps;
import com.lorsavia.dss.bean.SensorDetectGpsCache;
import com.lorsavia.dss.bean.TwoTuple;
import com.lorsavia.dss.constant.SensorDetectTypes;

class SensorDetectRapidAcc {

    public SensorDetectRapidAcc() {}

    public static int checkSpeedJump(SensorDetectGpsCache gpsCache, long imuStartTimestamp) {
        // Require a fully filled GPS cache that spans a short enough time
        int gpsSpreadCheck = checkGpsTimeSpread(gpsCache);
        if (gpsSpreadCheck != 0) {
            return SensorDetectTypes.NONE;
        }

        // Starting at nextIndex walks the ring from the oldest slot to the newest.
        SensorDetectGps prevGps = gpsCache.gpsSamples[gpsCache.nextIndex];
        int kgCount = 0;

        // Check for rapid acceleration in GPS samples
        for (int i = 1; i < SensorDetectTypes.TRAIL_SAMPLES; i++) {
            int currentIndex = (gpsCache.nextIndex + i) % SensorDetectTypes.TRAIL_SAMPLES;
            SensorDetectGps currentGps = gpsCache.gpsSamples[currentIndex];

            long deltaTimeMs = currentGps.timestamp - prevGps.timestamp;
            // Pairs under 1 ms or at least 2000 ms apart are skipped, as are pairs whose later
            // sample is 4000 ms or more before the segment start; prevGps still advances past
            // them.
            if (deltaTimeMs <= 0 || deltaTimeMs >= 2000) {
                prevGps = currentGps;
                continue;
            }

            long timeDiffWithImu = currentGps.timestamp - imuStartTimestamp;
            if (timeDiffWithImu <= -4000) {
                prevGps = currentGps;
                continue;
            }

            // Per-second change of the latitude field scaled by 3.6; a change of 5 over 1000 ms
            // gives 18, which counts.
            double speedKmh = (currentGps.latitude - prevGps.latitude) / deltaTimeMs * 1000.0 * 3.6;
            if (speedKmh >= 10.0) {
                kgCount++;
            }

            prevGps = currentGps;
        }

        if (kgCount >= 2) {
            return SensorDetectTypes.TWO;
        } else {
            return SensorDetectTypes.NONE;
        }
    }

    public static TwoTuple<Integer, Integer> classifyGpsState(SensorDetectGpsCache gpsCache, long imuStartTimeStamp, int predictType) {
        int gpsSpreadCheck = checkGpsTimeSpread(gpsCache);
        if (gpsSpreadCheck != 0) {
            return new TwoTuple<>(predictType, 0);
        }

        int nGps = 0;
        int gpsSpeedGtThreshCount = 0;

        for (int i = 0; i < SensorDetectTypes.TRAIL_SAMPLES; i++) {
            int idx = (gpsCache.nextIndex + i) % SensorDetectTypes.TRAIL_SAMPLES;
            SensorDetectGps gpsSample = gpsCache.gpsSamples[idx];

            // Only samples later than 4000 ms before the segment start are counted.
            long timeDiffMs = gpsSample.timestamp - imuStartTimeStamp;
            if (timeDiffMs <= -4000) {
                continue;
            }

            nGps += 1;
            if (gpsSample.latitude * 3.6 >= 5.0) {
                gpsSpeedGtThreshCount += 1;
            }
        }

        // Three or fewer counted samples keep the type with reason 1; any sample whose latitude
        // field times 3.6 reaches 5 (1.5 gives 5.4) keeps it with reason 2; otherwise the type
        // becomes NONE with reason 3, while reason 0 above means the spread check failed.
        if (nGps <= 3) {
            return new TwoTuple<>(predictType, 1);
        } else if (gpsSpeedGtThreshCount > 0) {
            return new TwoTuple<>(predictType, 2);
        } else {
            return new TwoTuple<>(SensorDetectTypes.NONE, 3);
        }
    }

    /**
     * Returns 1 as soon as any slot has timestamp 0, 2 if newest minus oldest exceeds
     * TRAIL_SAMPLES * 1500 ms (15000 ms for 10 slots), else 0.
     */
    public static int checkGpsTimeSpread(SensorDetectGpsCache gpsCache) {
        long maxTimestamp = 0;
        long minTimestamp = 1000000000000000L;

        for (int i = 0; i < SensorDetectTypes.TRAIL_SAMPLES; i++) {
            long ts = gpsCache.gpsSamples[i].timestamp;
            if (ts == 0) {
                return 1;
            }
            if (ts > maxTimestamp) {
                maxTimestamp = ts;
            }
            if (ts < minTimestamp) {
                minTimestamp = ts;
            }
        }

        long deltaGpsMs = maxTimestamp - minTimestamp;
        if (deltaGpsMs > SensorDetectTypes.TRAIL_SAMPLES * 1000 * 1.5) {
            return 2;
        }

        return 0;
    }

}
