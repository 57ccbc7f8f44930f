/*
 * Measures how the vehicle's speed develops in the 5 and 10 seconds after a detection starts, and
 * reports both measurements when the longer window closes. start() and stop() post their work to
 * SecurityGlobalTaskHandler, and each location is forwarded there while a session runs. Two
 * delayed tasks then move each live LocationSpeedChecker into a finished slot. Those slots, the
 * live checkers and the running flag make up the shared state. The 10.5 s task must come after the
 * 5.5 s one, because sendCheck reports only when both finished slots are filled.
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
public class DecelerationEffectServiceV1Impl implements DecelerationEffectService {
    private int type = 0;
    private long startTime = 0;
    private String orderId;
    /**
     * Latest location, stored even while idle so a new session can start its checkers from it;
     * null until the first update.
     */
    private Location current;
    
    private boolean running = false;
    private LocationSpeedChecker overSpeedChecker5s;
    private LocationSpeedChecker overSpeedChecker10s;
    private LocationSpeedChecker speedChecker5s;
    private LocationSpeedChecker speedChecker10s;
    private ApolloDangerRoadConfig dangerRoadConfig;
    /**
     * Each window runs half a second past its nominal length: a session started at time t closes
     * the 5 s window at t+5.5 s and the 10 s window at t+10.5 s.
     */
    private static final long DELAY_5S = 5500;  //5.5s
    private static final long DELAY_10S = 10500; //10.5s

    public DecelerationEffectServiceV1Impl(ApolloDangerRoadConfig config) {
        dangerRoadConfig = config;
    }

    private void handleCheckerTask5s() {
        LogUtil.info("handleCheckerTask5s() 5s=" + speedChecker5s);
        // Handing the checker over and nulling the live slot stops further locations from reaching
        // it, which freezes its measurement at 5.5 s.
        overSpeedChecker5s = speedChecker5s;
        speedChecker5s = null;
    }

    private void handleCheckerTask10s() {
        LogUtil.info("handleCheckerTask10s() 10s=" + speedChecker10s);
        overSpeedChecker10s = speedChecker10s;
        speedChecker10s = null;
        sendCheck();
    }

    private void locationUpdate(Location location) {
        if (speedChecker5s != null) {
            speedChecker5s.onLocationUpdate(location);
        }
        if (speedChecker10s != null) {
            speedChecker10s.onLocationUpdate(location);
        }
    }

    @Override
    public void onLocationUpdate(final Location location) {
        current = location;
        if (running) {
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

    }

    @Override
    public void start(final int type, final String orderId) {
        this.orderId = orderId;
        SecurityGlobalTaskHandler.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                // Cancelling first matters because the delayed tasks are shared Runnable
                // instances; a task left from an earlier session would otherwise fire early and
                // close the new session's windows.
                stopCheck();
                startCheck(type);
            }
        });
    }

    public void startCheck(int type) {
        LogUtil.info("startCheck()");
        running = true;
        startTime = System.currentTimeMillis();
        this.type = type;
        // Both checkers start from the same last known location, which is null if none has arrived
        // yet.
        speedChecker5s = new LocationSpeedChecker(current);
        speedChecker10s = new LocationSpeedChecker(current);
                
        postTask(speedCheckerTask5s, DELAY_5S);
        postTask(speedCheckerTask10s, DELAY_10S);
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

    /**
     * Kept as single instances so that removeTask can cancel them by identity.
     */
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

    private void postTask(Runnable runnable, long delay) {
                if(runnable == null || delay < 0) {
            return;
        }
        SecurityGlobalTaskHandler.getInstance().submitTask(runnable, delay);
    }

    private void removeTask() {
        SecurityGlobalTaskHandler.getInstance().removeTask(speedCheckerTask5s);
        SecurityGlobalTaskHandler.getInstance().removeTask(speedCheckerTask10s);
    }

    private void sendCheck() {
        // If stopCheck ran in between, or the 5 s task produced no checker, nothing is reported,
        // but the state is still reset.
        if (overSpeedChecker5s != null && overSpeedChecker10s!= null) {
            LogUtil.info("sendCheck() ok " + overSpeedChecker5s + ", " + overSpeedChecker10s);
            // avgSpeedEnable selects which tracking call receives the two checkers; without a
            // config the older call is used.
            if (dangerRoadConfig != null && dangerRoadConfig.avgSpeedEnable()) {
                OmegaHelper.trackEnvWarnSpeedCheckerNew(type, startTime,
                        orderId, overSpeedChecker5s, overSpeedChecker10s, null);
            } else {
                OmegaHelper.trackEnvWarnSpeedChecker(type, startTime,
                        orderId, overSpeedChecker5s, overSpeedChecker10s, null);
            }
        }
        overSpeedChecker5s = null;
        overSpeedChecker10s = null;
        running = false;
    }

    private void stopCheck() {
        LogUtil.info("stopCheck()");
        removeTask();
        speedChecker5s = null;
        speedChecker10s = null;
        running = false;
    }
}
