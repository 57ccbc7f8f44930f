/*
 * Decides whether a distance counts as near at a given zoom. It divides the distance by the window
 * width and compares the result against a zoom-dependent ratio. The departure-sync type takes its
 * ratio from CommonPoiSelectApollo. The destination type and any other value, null included, use
 * CommonPoiSelectUtil.getNearestRate.
 */
package com.didi.sdk.map.common.base.util;

import android.content.Context;

import com.didi.sdk.util.WindowUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SensingUtil {

    public static final String SYNC_DEPARTURE_SENSING_TYPE = "sync_departure_sensing_type";
    public static final String DESTINATION_SENSING_TYPE = "destination_sensing_type";

    @Retention(RetentionPolicy.SOURCE)
    public @interface SensingType {
    }

    public static boolean isNear(double distance, int mapZoomLevel, Context context, @SensingType String sensingType) {
        // A null context or a negative distance returns false before any ratio is looked up.
        if (context == null) {
            return false;
        }
        if (distance < 0) {
            return false;
        }
        if (SYNC_DEPARTURE_SENSING_TYPE.equals(sensingType)) {
            //出发同步处判定
            double ratio = CommonPoiSelectApollo.get510AdosorbRate(mapZoomLevel);
            // Example: distance 60 on a 1080-wide window gives about 0.056, which is near only
            // when the ratio for this zoom is at least that.
            double curRatio = distance / (double) WindowUtil.getWindowWidth(context);
            return curRatio <= ratio;
        } else if (DESTINATION_SENSING_TYPE.equals(sensingType)) {
            //目的地判定
            double ratio = CommonPoiSelectUtil.getNearestRate(mapZoomLevel);
            double curRatio = distance / (double) WindowUtil.getWindowWidth(context);
            return curRatio <= ratio;
        } else {
            //默认以目的地判定
            double ratio = CommonPoiSelectUtil.getNearestRate(mapZoomLevel);
            double curRatio = distance / (double) WindowUtil.getWindowWidth(context);
            return curRatio <= ratio;
        }
    }

}
