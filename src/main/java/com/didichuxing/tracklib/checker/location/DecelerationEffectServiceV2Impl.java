/*
 * Measures speed in the 5 and 10 seconds after a detection and, in a separate and longer check,
 * how the vehicle passes the current warning point. A session started by start() runs two timed
 * windows, and sendCheck reports their checkers together. When the config enables it, the session
 * also runs a LocationPointSpeedChecker, which ends either through its onCheckStop callback or
 * through a timeout task. All session work is posted to SecurityGlobalTaskHandler, and locations
 * are forwarded there while either part of the session is running. The warning point must be set
 * before start, because startCheck hands it to the new checkers.
 */
package com.didichuxing.tracklib.checker.location;

import com.didichuxing.tracklib.SecurityGlobalTaskHandler;
import com.didichuxing.tracklib.component.log.LogUtil;
import com.didichuxing.tracklib.component.omega.OmegaHelper;
import com.didichuxing.tracklib.model.ApolloDangerRoadConfig;
import com.didichuxing.tracklib.model.Location;
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint;

/**
 * 记录速度的服务
 */
public class DecelerationEffectServiceV2Impl implements DecelerationEffectService, LocationPointCallback {
    private int type = 0;
    private long startTime = 0;
    private String orderId;
    /**
     * Latest location, stored even while idle so that each new session's checkers start from it.
     */
    private Location current;
    private DrivingWarnPoint warnPoint;
    
    private boolean running = false;
    /**
     * Tracks the warning-point check separately, because that check can outlive the 10.5 s windows
     * that clear running.
     */
    private boolean localCheckRunning = false;
    private LocationSpeedChecker overSpeedChecker5s;
    private LocationSpeedChecker overSpeedChecker10s;
    private LocationSpeedChecker speedChecker5s;
    private LocationSpeedChecker speedChecker10s;
    private LocationPointSpeedCheckerOld locationPointSpeedCheckerOld;
    private LocationPointSpeedChecker locationPointSpeedChecker;
    private ApolloDangerRoadConfig dangerRoadConfig;
    private static final long DELAY_5S = 5500;  //5.5s
    private static final long DELAY_10S = 10500; //10.5s
    private static final long DELAY_120S = 120500; //120.5s
    /**
     * Starts at 120.5 s and is replaced at each startCheck by the config's pass-warning interval.
     */
    private long localCheckDelay = DELAY_120S;
    private boolean localCheckEnable = true;

    public DecelerationEffectServiceV2Impl(ApolloDangerRoadConfig config) {
        dangerRoadConfig = config;
    }

    private void handleCheckerTask5s() {
        LogUtil.info("handleCheckerTask5s() 5s=" + speedChecker5s);
        overSpeedChecker5s = speedChecker5s;
        speedChecker5s = null;
    }

    private void handleCheckerTask10s() {
        LogUtil.info("handleCheckerTask10s() 10s=" + speedChecker10s);
        overSpeedChecker10s = speedChecker10s;
        speedChecker10s = null;
        sendCheck();
    }

    private void handleLocalCheckerTask120s() {
        // Check type 3 marks a report caused by the interval running out rather than by the
        // checker finishing.
        sendLocalPassWarnPointCheck(3); //timeout
    }

    @Override
    public void onCheckStop(int checkType) {
        // Cancelling the timeout first prevents a second report of the same check.
        // sendLocalPassWarnPointCheck also clears the checker, so a late repeat finds nothing to
        // report.
        SecurityGlobalTaskHandler.getInstance().removeTask(localSpeedCheckerTask120s);
        sendLocalPassWarnPointCheck(checkType);
    }

    private void locationUpdate(Location location) {
        if (speedChecker5s != null) {
            speedChecker5s.onLocationUpdate(location);
        }
        if (speedChecker10s != null) {
            speedChecker10s.onLocationUpdate(location);
        }
        if (locationPointSpeedCheckerOld != null) {
            locationPointSpeedCheckerOld.onLocationUpdate(location);
        }
        if (locationPointSpeedChecker != null) {
            locationPointSpeedChecker.onLocationUpdate(location);
        }
    }

    @Override
    public void onLocationUpdate(final Location location) {
        current = location;
        // Locations are forwarded while either check is active, so the warning-point checker keeps
        // receiving them after the 10 s report has cleared running.
        if (running || localCheckRunning) {
            SecurityGlobalTaskHandler.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    locationUpdate(location);
                }
            });
        }
    }

    @Override
    public void setDrivingWarnPoint(DrivingWarnPoint warnPoint) {
        this.warnPoint = warnPoint;
    }

    @Override
    public void start(final int type, final String orderId) {
        this.orderId = orderId;
        SecurityGlobalTaskHandler.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                // Clears pending tasks and checkers from any earlier session. The delayed tasks
                // are shared instances and would otherwise close the new session's windows early.
                stopCheck();
                startCheck(type);
            }
        });
    }

    public void startCheck(int type) {
        LogUtil.info("startCheck()");
        running = true;
        localCheckRunning = true;
        startTime = System.currentTimeMillis();
        this.type = type;
        speedChecker5s = new LocationSpeedChecker(current);
        speedChecker10s = new LocationSpeedChecker(current);
        // The older warning-point checker has no timer of its own: sendCheck reports and clears it
        // together with the 10 s window.
        locationPointSpeedCheckerOld = new LocationPointSpeedCheckerOld(current, warnPoint);
                
        postTask(speedCheckerTask5s, DELAY_5S);
        postTask(speedCheckerTask10s, DELAY_10S);
        // postTask ignores a negative delay. With a negative configured interval the local check
        // has no timeout, and it ends only through onCheckStop or stopCheck.
        localCheckDelay = dangerRoadConfig.getPassWarningStatInterval();
        localCheckEnable = dangerRoadConfig.isPassWarningEnable();
        if (localCheckEnable) {
            locationPointSpeedChecker = new LocationPointSpeedChecker(current, warnPoint);
            // Registering this service as the callback routes the checker's end to onCheckStop,
            // carrying the checker's own check type.
            locationPointSpeedChecker.setLocationPointCallback(this);
            locationPointSpeedChecker.setDistance10(dangerRoadConfig.getWarningDistance10());
            locationPointSpeedChecker.setDistance50(dangerRoadConfig.getWarningDistance50());
            postTask(localSpeedCheckerTask120s, localCheckDelay);     
        }
    }

    @Override
    public void stop() {
        SecurityGlobalTaskHandler.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                stopCheck();
            }
        });
    }

    private Runnable speedCheckerTask5s = new Runnable() {
        @Override
        public void run() {
            handleCheckerTask5s();
        }
    };
    private Runnable speedCheckerTask10s = new Runnable() {
        @Override
        public void run() {
            handleCheckerTask10s();
        }
    };
    private Runnable localSpeedCheckerTask120s = new Runnable() {
        @Override
        public void run() {
            handleLocalCheckerTask120s();
        }
    };
    private void postTask(Runnable runnable, long delay) {
        if(runnable == null || delay < 0) {
            return;
        }
        SecurityGlobalTaskHandler.getInstance().submitTask(runnable, delay);
    }

    private void removeTask() {
        SecurityGlobalTaskHandler.getInstance().removeTask(speedCheckerTask5s);
        SecurityGlobalTaskHandler.getInstance().removeTask(speedCheckerTask10s);
        SecurityGlobalTaskHandler.getInstance().removeTask(localSpeedCheckerTask120s);
    }

    private void sendCheck() {
        if (overSpeedChecker5s != null && overSpeedChecker10s!= null) {
            LogUtil.info("sendCheck() ok " + overSpeedChecker5s + ", " + overSpeedChecker10s);
            if (dangerRoadConfig != null && dangerRoadConfig.avgSpeedEnable()) {
                OmegaHelper.trackEnvWarnSpeedCheckerNew(type, startTime,
                        orderId, overSpeedChecker5s, overSpeedChecker10s, locationPointSpeedCheckerOld);
            } else {
                OmegaHelper.trackEnvWarnSpeedChecker(type, startTime,
                        orderId, overSpeedChecker5s, overSpeedChecker10s, locationPointSpeedCheckerOld);
            }

        }
        overSpeedChecker5s = null;
        overSpeedChecker10s = null;
        locationPointSpeedCheckerOld = null;
        // Only the timed windows end here; localCheckRunning can still be true, so the
        // warning-point check goes on.
        running = false;
    }

    private void sendLocalPassWarnPointCheck(int checkType) {
        if (locationPointSpeedChecker != null) {
            LogUtil.info("sendLocalCheck() ok "
                    + " type=" + warnPoint.getType() + ",spd="
                    + warnPoint.getTriggerSpeed() + ",orderId=" + orderId + locationPointSpeedChecker);
            OmegaHelper.trackEvnWarnPassWarnPoint(
                    warnPoint.getTriggerTime(),
                    warnPoint.getType(),
                    warnPoint.getTriggerSpeed(),
                    orderId,
                    checkType,
                    locationPointSpeedChecker
            );
        }
        locationPointSpeedChecker = null;
        localCheckRunning = false;
    }

    /**
     * Ends both parts at once and cancels all three delayed tasks, so nothing from this session is
     * reported afterwards.
     */
    private void stopCheck() {
        LogUtil.info("stopCheck()");
        removeTask();
        speedChecker5s = null;
        speedChecker10s = null;
        locationPointSpeedCheckerOld = null;
        locationPointSpeedChecker = null;
        running = false;
        localCheckRunning = false;
    }
}
