/*
 * Watches a stream of location fixes for a network (Wi-Fi or cell) fix that jumps implausibly far
 * from an earlier reference fix, and reports such a drift as one analytics event. onLocation picks
 * which pair of fixes to compare. checkDrift applies distance, time-gap and speed thresholds from
 * the remote params, then a sampling gate. trackDrift sends the event, sets driftNlpOmaged and
 * saves the report time to SharedPreferences. The constructor reads that time back, so an instance
 * reports at most once and stays silent if a report was saved earlier on the same calendar day.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import androidx.annotation.NonNull;

import com.didi.flp.utils.CoordinateUtils;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.omega.sdk.Omega;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LocMonitorManager {
    public static final String LOG_PREFIX = "LocMonitorManager: ";

    public Context context;

    public static final String PREFS_NAME = "locsdk_monitor";
    public static final String KEY_DRIFT_NLP_OMAGED_TIME = "drift_nlp_omaged_time";
    /**
     * May be null, in which case onLocation returns without checking anything.
     */
    public final ApolloProxy.LocsdkMonitorParams params;

    /**
     * Set by trackDrift or by the constructor when the saved time is today; nothing in this class
     * sets it back to false, so after one report this instance stops checking.
     */
    public boolean driftNlpOmaged;

    /**
     * Latest GPS fix; it is never cleared, so once any GPS fix arrives, every later network fix is
     * compared against it rather than against the previous fix.
     */
    public DIDILocation gpsLocation;
    public DIDILocation lastLocation;

    /**
     * Overwritten by each checkDrift call from the GPS or the network threshold set, chosen by the
     * type of the reference fix.
     */
    public int minSpeed;
    public int minTimeGap;
    public int minDistance;

    public LocMonitorManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.params = ApolloProxy.getLocsdkMonitorParams();

        // With nothing saved, getDriftNlpOmagedTime returns 0, which puts this calendar at the
        // epoch, so it never matches today.
        Calendar mSavedDay = Calendar.getInstance();
        mSavedDay.setTimeInMillis(getDriftNlpOmagedTime());
        this.driftNlpOmaged = isSameDay(mSavedDay, Calendar.getInstance());
        // Calendar.MONTH is zero-based, so a January date logs its month as 0.
        log("init p:" + params + ", mSavedDay:" + mSavedDay.get(Calendar.YEAR)
                + "-" + mSavedDay.get(Calendar.MONTH) + "-" + mSavedDay.get(Calendar.DAY_OF_MONTH)
                + ", mIsDriftNlpAleadyOmaged:" + driftNlpOmaged);
    }

    public void onLocation(@NonNull DIDILocation location) {
        if (driftNlpOmaged) {
            // 今天已经 omage 了
            return;
        }
        if (params == null) {
            return;
        }
        if (location == null) {
            return;
        }

        if (Utils.isGpsLocation(location)) {
            // 最新一期gps
            gpsLocation = location;
            // A GPS fix that directly follows a network fix becomes the reference for checking
            // that network fix.
            if (Utils.isWifiOrCellLocation(lastLocation)) {
                checkDrift(this.gpsLocation, this.lastLocation);
            }
        } else if (Utils.isWifiOrCellLocation(location)) {
            // 当前最新为nlp
            if (gpsLocation != null) {
                // 之前gps,判断
                checkDrift(this.gpsLocation, location);
            } else {
                // Before any GPS fix has been seen, each network fix is compared with whatever fix
                // came just before it.
                if (lastLocation != null) {
                    checkDrift(this.lastLocation, location);
                }
            }
        }
        // Updated for every fix, including providers that match neither branch, and only after the
        // checks, so the comparisons above still see the prior fix.
        lastLocation = location;
    }

    public final boolean checkDrift(@NonNull DIDILocation last, @NonNull DIDILocation nlp) {
        log("checkNlp last:" + last + ", nlp:" + nlp);

        // dis
        int distance = (int) CoordinateUtils.distanceMeters(
                last.getLongitude(), last.getLatitude(),
                nlp.getLongitude(), nlp.getLatitude());

        // The thresholds follow the first argument, so a GPS reference uses the gps* limits and a
        // network reference uses the nlp* limits.
        if (Utils.isGpsLocation(last)) {
            minSpeed = params.gpsMinSpeed;
            minTimeGap = params.gpsMinTimeGap;
            minDistance = params.gpsMinDistance;
        } else {
            minSpeed = params.nlpMinSpeed;
            minTimeGap = params.nlpMinTimeGap;
            minDistance = params.nlpMinDistance;
        }

        //时间间隔是否满足
        int dt = (int) Math.abs(last.getTime() - nlp.getTime());
        // The pair is skipped only when both the gap and the distance are small. Example with a
        // 30000 ms gap limit and a 500 m distance limit: 20000 ms and 600 m goes on, because the
        // distance is large enough.
        if (dt < minTimeGap && distance < minDistance) {
            //不满足判别条件，直接放行
            return false;
        }
        float t = dt / 1000f;

        //计算速度
        float speed = distance / t;
        if (speed < minSpeed) {
            //t速度比较小，直接放行
            return false;
        }
        // Even a detected drift is reported only for the sampled fraction given by
        // params.sampleRate; unsampled drifts return false and leave the flag unset.
        if (!OmegaUtils.shouldTrack(params.sampleRate)) {
            return false;
        }
        log("do trackLocDriftNlp, dis:" + distance + ", gapt:" + t + ", speed:" + speed);
        trackDrift(last, nlp);
        return true;
    }

    public final void trackDrift(@NonNull DIDILocation gps, @NonNull DIDILocation nlp) {
        Map<String, Object> map = new HashMap<>();
        map.put("gps_lat", gps.getLatitude());
        map.put("gps_lng", gps.getLongitude());
        map.put("gps_time", gps.getTime());
        map.put("gps_provider", gps.getProvider());
        map.put("nlp_lat", nlp.getLatitude());
        map.put("nlp_lng", nlp.getLongitude());
        map.put("nlp_time", nlp.getTime());
        map.put("nlp_provider", nlp.getProvider());
        map.put("ddfp", SystemUtil.getIMEI());
        map.put("gps_acc", gps.getAccuracy());
        // Stays -1 when the fix has no extras or the satellite key is absent.
        int sate = -1;
        BaseBundle bundle = gps.getExtras();
        if (bundle != null) {
            sate = bundle.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1);
        }
        map.put("gps_sate", sate);
        Omega.trackEvent("map_locsdk_monitor_drift_nlp_bt", map);
        log("trackLocDriftNlp:" + map);

        // The flag is set in memory at once; apply() writes the preference asynchronously, and the
        // constructor of a later instance reads it back.
        driftNlpOmaged = true;
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_DRIFT_NLP_OMAGED_TIME, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Compares YEAR and DAY_OF_YEAR in each calendar's own zone; a null argument gives false.
     */
    public final boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1 != null
                && cal2 != null
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public final void log(String msg) {
        LogHelper.logDebug(LOG_PREFIX + msg);
    }

    public long getDriftNlpOmagedTime() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long res = 0;
        // getLong throws if the key holds another type; the catch then leaves 0, which never
        // counts as today.
        try {
            res = prefs.getLong(KEY_DRIFT_NLP_OMAGED_TIME, 0);
        } catch (Exception e) {
            e.printStackTrace();
            log("getDriftNlpOmagedTime e:" + e.getMessage());
        }
        return res;
    }

}
