/*
 * Static factory that builds each risk checker from its config and callback, so callers never
 * construct the checker classes directly. For danger-road warnings it chooses between two
 * implementations based on the config version.
 */
package com.didichuxing.tracklib.checker;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.SecurityCheckConfig;
import com.didichuxing.tracklib.checker.location.LocAccelerationChecker;
import com.didichuxing.tracklib.checker.location.LocConfig;
import com.didichuxing.tracklib.checker.location.LocGpsChecker;
import com.didichuxing.tracklib.checker.location.LocationDangerWarnChecker;
import com.didichuxing.tracklib.checker.location.LocationDangerWarnCheckerV1;
import com.didichuxing.tracklib.checker.location.LocationDangerWarnCheckerV2;
import com.didichuxing.tracklib.checker.location.LocationWarnChecker;
import com.didichuxing.tracklib.checker.sensor.V5SensorChecker;
import com.didichuxing.tracklib.model.ApolloDangerRoadConfig;
import com.didichuxing.tracklib.model.ApolloOpenConfig;
import com.didichuxing.tracklib.model.Location;
import com.didichuxing.tracklib.model.SensorsData;

public class CheckerFactory {

    public static RiskDrivingChecker<Location> getAccelerationChecker(
            CheckerCallback<Location> listener,
            @NonNull ApolloOpenConfig conifg) {
        // A fresh LocConfig is created on each call, and only locAccAcc is copied from the open
        // config.
        LocConfig mConfig = new LocConfig();
        mConfig.acc = conifg.getLocAccAcc();
        return new LocAccelerationChecker(mConfig, listener);
    }

    /**
     * 返回不同版本的告警逻辑
     */
    public static LocationDangerWarnChecker getDangerRoadWarnChecker(
            Context mContext,
            int mTriggeredScene,
            ApolloDangerRoadConfig mApolloDangerConfig,
            SecurityCheckConfig checkConfig,
            CheckerCallback<Location> locationCallback) {

        // isVersion2 picks LocationDangerWarnCheckerV2; any other config falls back to V1, with
        // the same arguments.
        if (mApolloDangerConfig.isVersion2()) {
            return new LocationDangerWarnCheckerV2(mContext,
                    mTriggeredScene,
                    mApolloDangerConfig,
                    checkConfig,
                    locationCallback);
        } else {
            return new LocationDangerWarnCheckerV1(mContext,
                    mTriggeredScene,
                    mApolloDangerConfig,
                    checkConfig, locationCallback);
        }
    }

    /**
     * No listener or config is passed; the checker is created with its defaults.
     */
    public static RiskDrivingChecker<Location> getLocGpsChecker() {
        return new LocGpsChecker();
    }

    public static RiskDrivingChecker<SensorsData> getV5SensorChecker(
            OnCheckerListener clistener,
            CheckerCallback<SensorsData> rlistener,
            byte[] mModelBin,
            String mModelConfig) {
        // Model bytes and model config are passed through unchanged along with both listeners.
        return new V5SensorChecker(clistener, rlistener, mModelBin, mModelConfig);
    }

    /**
     * 获取告警检测器
     */
    public static LocationWarnChecker getWarnAlertChecker(
            CheckerCallback<Location> listener) {
        // Wraps only the callback; no config is needed.
        return new LocationWarnChecker(listener);
    }

}
