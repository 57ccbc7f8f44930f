/*
 * Runs the direct schedule from a one-second Timer and the normal schedule from location
 * callbacks. Timer ticks are posted to the core thread, where onTimerTick counts seconds, calls
 * the direct listener's onSchedule with no location on each multiple of its interval, and calls
 * onTick every second. Locations are also posted to the core thread, and handleLocation decides
 * when the normal listener's onSchedule is due. Both schedules share one Timer, started by
 * whichever schedule starts first and cancelled only once both listeners are cleared, and one
 * normal location request whose interval updateLocationRequest picks.
 */
package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didi.trackupload.sdk.location.LocationCenter;
import com.didi.trackupload.sdk.location.TrackLocationListener;
import com.didi.trackupload.sdk.utils.LogStringUtils;
import com.didi.trackupload.sdk.utils.TrackLog;

import java.util.Timer;
import java.util.TimerTask;

class ScheduleNormalImpl implements ScheduleController.ISchedule {

    public Timer timer;
    public BaseClockTask clockTask;
    public ScheduleController.OnScheduleListenerWrapper normalListener;
    public ScheduleController.OnScheduleListenerWrapper directListener;
    /**
     * Seconds since the Timer started; reset to 0 whenever the Timer is created or cancelled.
     */
    public long tickCount = 0;
    /**
     * Normal-schedule counter in seconds, -1 until the first location after a start;
     * stopNormalSchedule puts it back to -1.
     */
    public long normalTickCount = -1;

    public final static int PERIOD_MS = 1000;

    /**
     * Location callbacks arrive off the core thread, so both paths only log and post; an error is
     * forwarded as null so the counter still advances.
     */
    public TrackLocationListener locationListener = new TrackLocationListener() {
        @Override
        public void onLocationError(final int errCode, final String errMsg) {
            TrackLog.info("TrackLoc", "onNormalLocError errCode="+errCode+" errMsg="+errMsg);
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    handleLocation(null);
                }
            });
        }
        @Override
        public void onLocationChanged(final TrackLocationInfo trackLocationInfo) {
            TrackLog.info("TrackLoc", "onNormalLoc " + LogStringUtils.describeTrackLocation(trackLocationInfo));
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    handleLocation(trackLocationInfo);
                }
            });
        }
    };

    public ScheduleNormalImpl() {
    }

    @Override
    public void startNormalSchedule(ScheduleController.OnScheduleListener listener, int interval) {
        // Invalid arguments are ignored; startTimer does nothing if the Timer is already running,
        // so replacing the wrapper keeps the current tickCount.
        if (listener != null && interval > 0) {
            normalListener = new ScheduleController.OnScheduleListenerWrapper(listener, interval);
            startTimer();
            updateLocationRequest();
        }
    }

    @Override
    public void stopNormalSchedule() {
        normalListener = null;
        normalTickCount = -1;
        stopTimer();
        updateLocationRequest();
    }

    @Override
    public int getNormalInterval() {
        return (normalListener == null) ? -1 : normalListener.interval;
    }

    @Override
    public void startDirectSchedule(ScheduleController.OnScheduleListener listener, int interval) {
        if (listener != null && interval > 0) {
            directListener = new ScheduleController.OnScheduleListenerWrapper(listener, interval);
            startTimer();
            updateLocationRequest();
        }
    }

    @Override
    public int getDirectInterval() {
        return (directListener == null) ? -1 : directListener.interval;
    }

    @Override
    public void stopDirectSchedule() {
        // There is no counter to reset here; tickCount restarts only if stopTimer actually cancels
        // the Timer, which needs the normal schedule stopped as well.
        directListener = null;
        stopTimer();
        updateLocationRequest();
    }

    /**
     * The first location after a start is always due and is reported as slot 0.
     */
    private void handleLocation(TrackLocationInfo info) {
        long interval = getNormalInterval();
        if (interval <= 0) return;
        boolean due;
        if (normalTickCount == -1) {
            normalTickCount = 0;
            due = true;
        } else {
            // Advances by the location interval in seconds and is due when a multiple of the
            // normal interval is reached or passed, for example tick 9 plus 3 with interval 10,
            // which hands on the slot 10.
            long step = Math.max(1, LocationCenter.getInstance().getNormalInterval() / 1000);
            due = (normalTickCount + step) / interval > normalTickCount / interval;
            normalTickCount += step;
        }
        if (info != null && normalListener != null && due) {
            // The reported slot is the count rounded down to a multiple of the interval, so count
            // 12 with interval 10 reports 10.
            normalListener.listener.onSchedule(normalTickCount / interval * interval, info);
        }
    }

    public final void stopTimer() {
        // The shared Timer stays alive while either schedule still has a listener; both the task
        // and the Timer are cancelled so the Timer's thread ends.
        if (normalListener == null && directListener == null) {
            if (timer != null && clockTask != null) {
                clockTask.cancel();
                timer.cancel();
                tickCount = 0;
                clockTask = null;
                timer = null;
            }
        }
    }

    public final void startTimer(){
        if (normalListener == null && directListener == null) {
            return;
        }

        // Only one Timer exists at a time, and a running one is kept as is.
        if (timer != null || clockTask != null) {
            return;
        }
        tickCount = 0;
        timer = new Timer();
        clockTask = new BaseClockTask();
        // Zero delay posts the first tick at once, and it counts as tick 1, so with a direct
        // interval of 5 onSchedule fires at ticks 5, 10 and so on.
        timer.schedule(clockTask, 0, PERIOD_MS);
    }

    public final void onTimerTick() {
        tickCount++;
        long tick = tickCount;
        if (directListener != null && tick % directListener.interval == 0) {
            directListener.listener.onSchedule(tick, null);
        }

        if(directListener != null) {
            directListener.listener.onTick(tick);
        }
    }

    /**
     * Runs on the Timer's own thread and only posts onTimerTick to the core thread, so the counter
     * and listeners are touched there.
     */
    public class BaseClockTask extends TimerTask {
        private BaseClockTask() {
        }

        @Override
        public void run() {
            ThreadDispatcher.getCoreThread().post(new Runnable() {
                @Override
                public void run() {
                    onTimerTick();
                }
            });
        }
    }

    private void updateLocationRequest() {
        // 计算正常上报和实时上报中较小的那一个作为定位的间隔
        int normalIntevalMs = getNormalInterval() * 1000;
        int directIntevalMs = getDirectInterval() * 1000;
        int intervalMs = Integer.MAX_VALUE;
        if (normalIntevalMs > 0) {
            intervalMs = Math.min(intervalMs, normalIntevalMs);
        }
        if (directIntevalMs > 0) {
            intervalMs = Math.min(intervalMs, directIntevalMs);
        }
        // 只有当时间间隔有效，且间隔发生改变时，才启动定位
        if (intervalMs != Integer.MAX_VALUE && normalIntevalMs > 0) {
            if (intervalMs != LocationCenter.getInstance().getNormalInterval()) {
                LocationCenter.getInstance().startNormalLocation(locationListener, intervalMs);
            }
        } else {
            LocationCenter.getInstance().stopNormalLocation();
        }
    }
}
