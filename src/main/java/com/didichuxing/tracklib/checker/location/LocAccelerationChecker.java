/*
 * Detects strong acceleration from the speed and timestamp of successive locations. onDataUpdate
 * collects locations while speed keeps rising; once it stops rising, it submits this checker as a
 * task. run then judges the whole rising stretch against the LocConfig thresholds and reports
 * ACCELERATION.
 */
package com.didichuxing.tracklib.checker.location;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.RiskBehavior;
import com.didichuxing.tracklib.checker.AbstractDrivingChecker;
import com.didichuxing.tracklib.checker.CheckerCallback;
import com.didichuxing.tracklib.checker.ConfigType;
import com.didichuxing.tracklib.common.CacheCollection;
import com.didichuxing.tracklib.model.Location;
import com.didichuxing.tracklib.util.L;

import java.util.List;

/**
 * 加速度检测
 */
public class LocAccelerationChecker extends AbstractDrivingChecker<Location> {
    private static final String TAG = "LocAccelerationChecker";

    /**
     * The defaults are kept when the constructor receives null.
     */
    private LocConfig           mConfig = new LocConfig();
    private Location            mPrev;
    private CacheCollection<Location> mAccCache = new CacheCollection<>(10 * 1000);

    public LocAccelerationChecker(LocConfig config, CheckerCallback<Location> callback) {
        super(callback);

        if (config != null) {
            mConfig = config;
        }
    }

    @Override
    public int getCategory() {
        return 4;
    }

    @NonNull
    @Override
    public ConfigType getCheckerType() {
        return ConfigType.ACCELERATION;
    }

    @Override
    public int getSupportScene() {
        return 2;
    }

    @Override
    public void run() {
        List<Location> accList = mAccCache.pollAllData();

        // With the defaults, the stretch needs at least 3 points, a gain of at least 2.0 per
        // second between the first and last point, and a span of at least 2000 ms. For example,
        // speeds of 10 then 16 over 3000 ms give 6/3000*1000 = 2.0, which passes.
        if (accList.size() >= mConfig.accSize) {
            Location first = accList.get(0);
            Location last = accList.get(accList.size() - 1);
            long duration = last.getTimeStamp() - first.getTimeStamp();
            float acc = getAcc(first, last);

            if (acc >= mConfig.acc && duration >= mConfig.accDuration) {
                L.i(TAG, "[onRiskFound] a: " + getAcc(first, last) + " duration: " + duration);

                onRiskDrivingFound(RiskBehavior.ACCELERATION, accList);
            }
        }

        setBusyness(false);
    }

    @Override
    public void onDataUpdate(@NonNull Location data) {
        if (mPrev != null) {
            float acc = getAcc(mPrev, data);

            // Only the earlier point of each rising pair is cached. The last point of the stretch
            // is added when the rise ends, just before the check is submitted.
            if (acc > 0.0) {
                mAccCache.addData(mPrev);
            } else if (!mAccCache.isEmpty()){
                setBusyness(true);
                mAccCache.addData(mPrev);
                submitTask(this);
            }
        }

        mPrev = data;
    }

    private float getAcc(@NonNull Location first, @NonNull Location last) {
        float v1 = first.getMSSpeed();
        float v2 = last.getMSSpeed();
        long t1 = first.getTimeStamp();
        long t2 = last.getTimeStamp();

        // Equal timestamps return 0 instead of dividing by zero, and onDataUpdate treats that as
        // the end of a rise.
        if (t1 != t2) {
            return (v2 - v1) / (t2 - t1) * 1000;
        } else {
            return 0.0f;
        }
    }

    @Override
    public void reset() {
    }
}
