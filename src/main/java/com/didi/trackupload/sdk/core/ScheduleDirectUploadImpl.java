/*
 * Drives two upload schedules, normal and direct, purely from location callbacks: each active
 * schedule gets its own location request at its interval, and every location result or error is
 * posted to the core thread, where a per-schedule tick counter is advanced and the listener
 * notified. Starting or stopping a schedule stores or clears its listener wrapper and then calls
 * updateLocationRequests, which starts, re-times or stops the matching LocationCenter request.
 * Intervals are kept in seconds here and converted to milliseconds for LocationCenter.
 */
package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didi.trackupload.sdk.location.LocationCenter;
import com.didi.trackupload.sdk.location.TrackLocationListener;
import com.didi.trackupload.sdk.utils.LogStringUtils;
import com.didi.trackupload.sdk.utils.TrackLog;

class ScheduleDirectUploadImpl implements ScheduleController.ISchedule{
    public ScheduleController.OnScheduleListenerWrapper normalListener;
    public ScheduleController.OnScheduleListenerWrapper directListener;
    /**
     * Tick counters in the same units as the intervals; -1 means no callback has arrived since the
     * schedule was last stopped, so the next one starts at 0.
     */
    public long normalTick = -1;
    public long directTick = -1;

    /**
     * Runs on the location callback thread, so it only logs and hands the result to the core
     * thread; an error is passed on as null so the normal tick still advances without notifying.
     */
    public TrackLocationListener normalLocationListener = new TrackLocationListener() {
        @Override
        public void onLocationError(final int errCode, final String errMsg) {
            TrackLog.info("TrackLoc", "onNormalLocError errCode="+errCode+" errMsg="+errMsg);
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    handleNormalTick(null);
                }
            });
        }

        @Override
        public void onLocationChanged(final TrackLocationInfo trackLocationInfo) {
            TrackLog.info("TrackLoc", "onNormalLoc " + LogStringUtils.describeTrackLocation(trackLocationInfo));
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    handleNormalTick(trackLocationInfo);
                }
            });
        }
    };

    /**
     * Same hand-off as the normal listener, feeding handleDirectTick instead.
     */
    public TrackLocationListener directLocationListener = new TrackLocationListener() {
        @Override
        public void onLocationError(final int errCode, final String errMsg) {
            TrackLog.info("TrackLoc", "onDirectLocError errCode="+errCode+" errMsg="+errMsg);
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    handleDirectTick(null);
                }
            });
        }

        @Override
        public void onLocationChanged(final TrackLocationInfo trackLocationInfo) {
            TrackLog.info("TrackLoc", "onDirectLoc " + LogStringUtils.describeTrackLocation(trackLocationInfo));
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    handleDirectTick(trackLocationInfo);
                }
            });
        }
    };

    public ScheduleDirectUploadImpl() {

    }

    @Override
    /** 正常上传间隔变更 */
    public void startNormalSchedule(ScheduleController.OnScheduleListener listener, int interval) {
        // A null listener or non-positive interval is ignored and leaves any earlier schedule
        // running; a new valid call replaces the wrapper but keeps normalTick.
        if (listener != null && interval > 0) {
            normalListener = new ScheduleController.OnScheduleListenerWrapper(listener, interval);
            updateLocationRequests();
        }
    }

    @Override
    public void stopNormalSchedule() {
        normalListener = null;
        normalTick = -1;
        updateLocationRequests();
    }

    @Override
    public int getNormalInterval() {
        return (normalListener == null) ? -1 : normalListener.interval;
    }

    @Override
    /** 实时上传间隔变更 */
    public void startDirectSchedule(ScheduleController.OnScheduleListener listener, int interval) {
        if (listener != null && interval > 0) {
            directListener = new ScheduleController.OnScheduleListenerWrapper(listener, interval);
            updateLocationRequests();
        }
    }

    @Override
    public int getDirectInterval() {
        return (directListener == null) ? -1 : directListener.interval;
    }

    @Override
    public void stopDirectSchedule() {
        // Resetting to -1 lets a later startDirectSchedule begin counting from 0 again.
        directListener = null;
        directTick = -1;
        updateLocationRequests();
        TrackLocationInfo trackLocationInfo = LocationCenter.getInstance().getLastLocation();
        handleDirectTick(trackLocationInfo);
    }

    /**
     * Each call moves directTick to the next multiple of the current interval, so with interval 5
     * the ticks go 0, 5, 10; if the interval changes from 5 to 3 while at 10, the next tick is
     * (10/3+1)*3 = 12. Because the tick always lands on a multiple, a non-null location reaches
     * onSchedule and then onTick on every call.
     */
    public final void handleDirectTick(TrackLocationInfo info) {

        long interval = getDirectInterval();
        // With no active direct schedule the callback is dropped without touching the counter.
        if (interval <= 0) return;

        if (directTick == -1) {
            directTick = 0;
        } else {
            long n = (directTick / interval) + 1;
            directTick = n * interval;
        }

        // A location error still advances the tick but notifies nothing, so that slot is skipped.
        if (info != null) {
            long tick = directTick;
            if (directListener != null && tick % directListener.interval == 0) {
                directListener.listener.onSchedule(tick, info);
            }
            if (directListener != null) {
                directListener.listener.onTick(tick);
            }
        }
    }

    /**
     * Same rounding as handleDirectTick applied to normalTick, but only onSchedule is called,
     * never onTick.
     */
    public final void handleNormalTick(TrackLocationInfo info) {

        long interval = getNormalInterval();
        if (interval <= 0) return;

        if (normalTick == -1) {
            normalTick = 0;
        } else {
            long n = (normalTick / interval) + 1;
            normalTick = n * interval;
        }

        if (info != null) {
            if(normalListener != null && normalTick % normalListener.interval == 0) {
                normalListener.listener.onSchedule(normalTick, info);
            }
        }
    }

    /**
     * Called after every start or stop so LocationCenter's requests match both schedules.
     */
    public final void updateLocationRequests() {

        // A stopped schedule reports -1, giving -1000 here, which falls to the stop branch; an
        // interval of 10 becomes 10000 ms.
        int normalIntevalMs = getNormalInterval() * 1000;
        int directIntevalMs = getDirectInterval() * 1000;
        // Normal定位
        if (normalIntevalMs > 0) {
            // The request is restarted only when the millisecond interval differs from the one
            // LocationCenter reports, so a repeated start with the same interval does not
            // re-register the listener.
            if (normalIntevalMs != LocationCenter.getInstance().getNormalInterval()) {
                LocationCenter.getInstance().startNormalLocation(normalLocationListener, normalIntevalMs);
            }
        } else {
            LocationCenter.getInstance().stopNormalLocation();
        }

        // Direct定位
        if (directIntevalMs > 0) {
            // Direct requests follow the same compare-then-start rule against LocationCenter's
            // direct interval.
            if (directIntevalMs != LocationCenter.getInstance().getDirectInterval()) {
                LocationCenter.getInstance().startDirectLocation(directLocationListener, directIntevalMs);
            }
        } else {
            LocationCenter.getInstance().stopDirectLocation();
        }
    }
}
