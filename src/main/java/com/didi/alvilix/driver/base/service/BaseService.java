/*
 * Base for Hummer-hosting services that turns GPS level changes into status text for the subclass
 * and fetches server time once at creation. gpsSignalState works as a two-state latch, so only a
 * rise to EXCELLENT or a drop to BAD produces a message for showStatus. syncServerTime hands the
 * server's time to TimeUtils and only logs when the local clock disagrees.
 */
package com.didi.alvilix.driver.base.service;

import android.content.Intent;
import android.os.SystemClock;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.module.http.request.ServerTimeRequest;
import com.didi.alvilix.driver.base.module.http.response.ServerTimeResponse;
import com.didi.alvilix.driver.base.module.map.GpsInfoManager;
import com.didi.alvilix.driver.base.utils.TimeUtils;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;

public abstract class BaseService extends HummerService implements GpsInfoManager.GpsInfoListener {

    public static final String TAG2 = BaseService.class.getSimpleName();

    /**
     * Ordinal of the last GPS level handled; -1 matches no ordinal, so the first update is always
     * processed.
     */
    public int lastGpsLevel = -1;
    private static final int DEFAULT_TIMEOUT_MS = 240 * 1000;
    /**
     * Latch: 0 at start or after a BAD level, 1 after an EXCELLENT level.
     */
    public int gpsSignalState = 0;

    /**
     * super.onCreate runs first, so the JS context and its scripts exist before the GPS listener
     * and the time request start.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        GpsInfoManager.getInstance().addGpsInfoListener(this);
        showStatus("");
        init();
        syncServerTime();
    }

    private void init() {

    }

    private void reset() {
    }

    private void release() {
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void onGpsLevelUpdated(GpsInfoManager.GPSLevel gpsLevel) {
        // Example from start (state 0): EXCELLENT sets state 1 and shows the excellent text. Any
        // other non-BAD level then calls showStatus with null. BAD sets state 0 and shows the lost
        // text. A repeated level is skipped by this ordinal check.
        if (gpsLevel.ordinal() != lastGpsLevel) {
            String msg = null;
            if (gpsSignalState == 0 && gpsLevel.equals(GpsInfoManager.GPSLevel.EXCELLENT)) {
                gpsSignalState = 1;
                msg = getString(R.string.gps_signal_is_excellent);
            }
            if (gpsSignalState == 1 && gpsLevel.equals(GpsInfoManager.GPSLevel.BAD)) {
                gpsSignalState = 0;
                msg = getString(R.string.gps_signal_lost);
            }
            showStatus(msg);
            lastGpsLevel = gpsLevel.ordinal();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showStatus("");
        PLog.info(TAG2, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public abstract void showStatus(String msg);

    public void syncServerTime() {
        ServerTimeRequest timeRequest = new ServerTimeRequest();
        // The TypeToken supplies the generic ResponseBean<ServerTimeResponse> type, which a plain
        // class literal cannot express.
        HttpManager.getInstance().post(timeRequest, "kop.time", new IHttpListener<ServerTimeResponse>() {
            @Override
            public void onHttpSuccess(ServerTimeResponse data) {
                long serverTime = data.time;
                TimeUtils.updateServerTime(serverTime);
                PLog.info(TAG2, "ServerTime = " + serverTime + ", localTime = " + System.currentTimeMillis()
                        + ", elapsedRealtime = " + SystemClock.elapsedRealtime());
                // The comparison treats data.time as epoch milliseconds. 3 * 60 * 1000 = 180000
                // ms, so a gap of more than three minutes in either direction only logs a warning;
                // the server time has already been stored.
                long diffTime = Math.abs(System.currentTimeMillis() - serverTime);
                if (diffTime > 3 * 60 * 1000) {
                    PLog.warn(TAG2, "Local time not correct.");
                }
            }

            @Override
            public void onHttpFailure(ErrorBean error) {
                PLog.error(TAG2, "ServerTime get error.");
            }
        }, new TypeToken<ResponseBean<ServerTimeResponse>>() {
        }.getType(), "1.0");
    }
}
