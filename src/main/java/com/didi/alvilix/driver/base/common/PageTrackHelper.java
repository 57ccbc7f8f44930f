/*
 * Decides when location reporting is stopped or restarted, from foreground and background
 * transitions, the driver's login state and two safety protection switches. A
 * foreground/background listener records inForeground and calls onDriverStateChanged, which
 * cancels any pending stop and restarts location, schedules a delayed stop as a handler message,
 * or stops location at once. The delayed message reaches stopLocateHandler, which calls
 * stopLocate2; its delay is a day or night duration picked from the current clock time. The
 * singleton's public flags are shared by these paths, and locationStopped lets
 * startLocationIfStopped restart only what stopLocate2 stopped.
 */
package com.didi.alvilix.driver.base.common;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.hummer.export.HMEnv;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.setting.SafetyProguardSetting;
import com.didi.alvilix.driver.base.omega.ForebackTracker;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.sound.DJSpeechModel;
import com.didi.alvilix.driver.base.sound.DJSpeechService;
import com.didi.ph.foundation.log.PLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class PageTrackHelper {

    public boolean inForeground = false;
    public boolean locationStopped = false;
    public boolean trackEnabled = true;

    public boolean speechEnabled = true;


    public static String TAG = "PageTrackHelper";

    public static final PageTrackHelper INSTANCE = new PageTrackHelper();

    public static int STOP_LOCATE_WHAT = 1;

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that first
     * initializes this class and runs messages there; only what == STOP_LOCATE_WHAT triggers the
     * stop.
     */
    public static Handler stopLocateHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == STOP_LOCATE_WHAT) {
                PLog.info(TAG, "safety proguard delay stopLocate trigger");
                getInstance().stopLocate2();
            }
        }
    };

    public static PageTrackHelper getInstance() {
        return INSTANCE;
    }

    public void registerForeBackListener() {
        if (SafetyProguardSetting.isSafetyProguardLocationDisable()) {
            PLog.info(TAG, "safety proguard location apollo disable");
            return;
        }
        ForebackTracker.getInstance().addListener(new ForebackTracker.ForebackListener() {
            @Override
            public void onEnterForeground() {
                String url = HMEnv.getCurrentPageName();
                PLog.verbose("foreBackChange", "back to fore:" + url);
                OmegaHelper.trackAppForeground(url);

                // Set before onDriverStateChanged so its foreground branch sees the new state.
                inForeground = true;

                onDriverStateChanged(LogicProxy.getLoginType());
            }

            @Override
            public void onEnterBackground() {
                String url = HMEnv.getCurrentPageName();
                PLog.verbose("foreBackChange", "fore to back:" + url);
                OmegaHelper.trackAppBackground(url);

                inForeground = false;

                int state = LogicProxy.getLoginType();

                onDriverStateChanged(state);

                // Only in test mode, and unless setSpeechEnabled(false) was called, a spoken
                // notice with priority 2 plays on entering background.
                if (LogicProxy.isTestMode() && speechEnabled) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("source", "APP");
                    DJSpeechModel model = DJSpeechModel.createTextModel(BaseApplication.getApplication().getString(R.string.enter_background_tts_content));
                    model.priority = 2;
                    map.put("model", "android");
                    map.put("desc", "onEnterBackground");
                    model.extData = map;
                    DJSpeechService.play(model);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and the first match returns, so moving a block changes which
     * rule wins; if none matches, nothing changes. Example: basic on, high off, state 0 and
     * firstInitApp false skips the both-modes and cold-start blocks and schedules a delayed stop.
     */
    public void onDriverStateChanged(int state) {
        if (!trackEnabled) {
            return;
        }

        //先判断安全副驾配置是否生效
        if (SafetyProguardSetting.isSafetyProguardLocationDisable()) {
            PLog.info(TAG, "safety proguard location apollo disable when state change=" + state);
            return;
        }
        //标况 1：安全副驾基础模式加上高精模式都开启
        //后台停单化 司机切到后台 停止定位上报和轨迹上报  前台继续上报
        if (SafetyProguardSetting.isBasicProguardOpen() && SafetyProguardSetting.isHighLevelProguardOpen()) {
            if (inForeground) {
                PLog.info(TAG, "startLocation in foreground");
                stopStopLocateTask();
                startLocationIfStopped();
                return;
            } else {
                // In background with a nonzero state neither branch runs, and control falls
                // through to the later checks.
                if (state == 0) {
                    PLog.info(TAG, "stopLocationDelay in background when off work");
                    startStopLocateTask();
                    return;
                }
            }
        }

        //冷启动且高精模式关闭、司机未上线时，直接停止定位
        if (!SafetyProguardSetting.isHighLevelProguardOpen() && SafetyProguardSetting.firstInitApp && LogicProxy.getLoginType() == 0) {
            PLog.info(TAG, "stopLocation when first init app");
            stopLocate2();
            stopStopLocateTask();
            return;
        }

        //司机停运时，根据安全副驾基础模式和高精模式的开关决定延迟或立即停止定位
        if (isOffWorkState(state)) {

            //标况 2：安全副驾基础模式开启，高精模式关闭，延迟停止定位
            if (SafetyProguardSetting.isBasicProguardOpen()
                    && !SafetyProguardSetting.isHighLevelProguardOpen()) {
                PLog.info(TAG, "slideOfflineWork stopLocate delay");
                startStopLocateTask();
                return;
            }

            //标况 3：安全副驾基础模式和高精模式都是关闭，立即停止定位
            if (!SafetyProguardSetting.isBasicProguardOpen()
                    && !SafetyProguardSetting.isHighLevelProguardOpen()) {
                PLog.info(TAG, "slideOfflineWork stopLocate");
                stopLocate2();
                stopStopLocateTask();
                return;
            }

        }

        //司机上线，司机暂停服务结束
        if (LogicProxy.isAuthorized()) {
            PLog.info(TAG, "slideOnlineWork startLocate");
            SafetyProguardSetting.firstInitApp = false;
            stopStopLocateTask();
            startLocationIfStopped();
            return;
        }
    }

    public boolean isTrackEnabled() {
        return trackEnabled;
    }

    public boolean isLocationStopped() {
        return locationStopped;
    }

    /**
     * True only for state 0 once cold start has ended; state 0 with firstInitApp still true gives
     * false.
     */
    public final boolean isOffWorkState(int state) {
        return !SafetyProguardSetting.firstInitApp && state == 0;
    }

    /**
     * Requests location only when this helper stopped it and a user is logged in; otherwise the
     * flag stays true so a later call can retry.
     */
    public final void startLocationIfStopped() {
        if (locationStopped && LogicProxy.isUserLoggedIn()) {
            DDLocationManager.getInstance().requestLocation();
            locationStopped = false;
        }
    }

    /**
     * 直接停止定位上报和轨迹上报
     */
    public final void stopLocate2() {
        // Stops only when the driver is not authorized; otherwise the request is logged and
        // ignored, leaving locationStopped unchanged.
        if (!LogicProxy.isAuthorized()) {
            PLog.debug(TAG, "stopLocate");
            DDLocationManager.getInstance().stopLocate();
            locationStopped = true;
        } else {
            PLog.debug(TAG, "try to stopLocate but current driver status is " + LogicProxy.getLoginType());
        }
    }

    /**
     * 无论是后台停单化还是滑动停单，检测到司机停运之后都再等一段时间才停止定位
     */
    public static void startStopLocateTask() {
        PLog.debug(TAG, "startTasK4StopLoc");
        Date nowdate = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = df.format(nowdate);
        // substring(0, 11) keeps the date and its trailing space ("yyyy-MM-dd "), so appending
        // "08:00:00" gives today's 08:00:00 in the same pattern; parsing now back through the
        // format also drops its milliseconds.
        String time1 = time.substring(0, 11) + "08:00:00";
        String time2 = time.substring(0, 11) + "18:00:00";
        Date calendar = null;
        Date calendar1 = null;
        Date calendar2 = null;
        try {
            calendar = df.parse(time);
            calendar1 = df.parse(time1);
            calendar2 = df.parse(time2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (calendar == null || calendar1 == null || calendar2 == null) {
            PLog.error("foreBackChange", "startTasK4StopLoc nowdate == null !!!");
            return;
        }
        // Pending messages are not removed first, so two calls queue two delayed stops;
        // stopStopLocateTask removes all of them by their what value.
        Message message = Message.obtain();
        message.what = STOP_LOCATE_WHAT;
        // Example: at 14:30:05 the day duration applies, at 20:00:00 the night duration.
        if (isBetween(calendar, calendar1, calendar2)) {
            stopLocateHandler.sendMessageDelayed(message, SafetyProguardSetting.getLocationDayDuration());
        } else {
            stopLocateHandler.sendMessageDelayed(message, SafetyProguardSetting.getLocationNightDuration());
        }
    }


    public static void stopStopLocateTask() {
        PLog.debug(TAG, "stopTask4StopLoc");
        if (stopLocateHandler != null) {
            stopLocateHandler.removeMessages(STOP_LOCATE_WHAT);
        }
    }

    /**
     * Inclusive at both ends through the millisecond equality test and exclusive otherwise through
     * after and before, so 08:00:00 and 18:00:00 count as inside while 18:00:01 falls outside.
     */
    public static boolean isBetween(Date nowDate, Date beginDate, Date endDate) {
        if (nowDate.getTime() == beginDate.getTime()
                || nowDate.getTime() == endDate.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowDate);
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        return date.after(begin) && date.before(end);
    }

    /**
     * Makes onDriverStateChanged return at once; a delayed stop already queued still fires.
     */
    public void disableTrack() {
        trackEnabled = false;
    }

    public void enableTrack() {
        trackEnabled = true;
    }

    public void setSpeechEnabled(boolean enable) {
        speechEnabled = enable;
    }
}
