/*
 * Drives a TrafficUpdateEngine that repeats the given Runnable on a 60-second interval. The
 * constructor sets that interval and calls init before any start. Every public method delegates to
 * the engine and falls back to released true and running false if the engine is null.
 */
package com.didi.map.hawaii.trffic;

/**
 * 简介:路况信息更新器控制器<br/>
 */
public class TrafficUpdateController {
    /**
     * 60 * 1000 = 60000 milliseconds between runs.
     */
    private final static int TRAFFIC_HTTP_LOOP_INTERVAL = 60 * 1000;

    TrafficUpdateEngine trafficUpdateEngine;

    public TrafficUpdateController(final Runnable runnable) {

        //初始化更新引擎
        trafficUpdateEngine = new TrafficUpdateEngine(runnable);
        trafficUpdateEngine.setLooperTime(TRAFFIC_HTTP_LOOP_INTERVAL);
        // Called after setLooperTime, so init runs with the interval already set.
        trafficUpdateEngine.init();
    }

    public boolean isRelease() {
        if (trafficUpdateEngine != null) {
            return trafficUpdateEngine.isRelease();
        }
        return true;
    }

    public boolean isRunning() {
        if (trafficUpdateEngine != null) {
            return trafficUpdateEngine.isRunning();
        }
        return false;
    }

    public void setPause(final boolean isPause) {
        if (trafficUpdateEngine != null) {
            trafficUpdateEngine.setPause(isPause);
        }
    }

    public void startLoop() {
        if (trafficUpdateEngine != null) {
            trafficUpdateEngine.start();
        }
    }

    public void stopLoop() {
        if (trafficUpdateEngine != null) {
            trafficUpdateEngine.stop();
        }
    }
}
