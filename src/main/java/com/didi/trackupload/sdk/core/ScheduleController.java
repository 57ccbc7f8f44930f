package com.didi.trackupload.sdk.core;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didi.trackupload.sdk.utils.ApolloUtils;
import com.didi.trackupload.sdk.utils.TrackLog;

/**
 * Drives the SDK's two clocks, in seconds: the normal schedule hands on a point every gather
 * interval, the direct schedule calls for an upload every upload interval. Which ISchedule runs
 * them is read from Apollo when the controller is made: by default uploads follow a one-second
 * clock (ScheduleNormalImpl), with the switch on they follow a location stream of their own
 * (ScheduleDirectUploadImpl). All calls come on the core thread.
 */
public class ScheduleController {

    public static final String TAG = "TrackSchedule";

    public interface ISchedule {
        void startNormalSchedule(OnScheduleListener listener, int interval);

        void stopNormalSchedule();

        int getNormalInterval();

        void startDirectSchedule(OnScheduleListener listener, int interval);

        void stopDirectSchedule();

        int getDirectInterval();
    }

    public interface OnScheduleListener {
        /** A slot of the schedule: tick is in seconds and a multiple of its interval; info may be null. */
        void onSchedule(long tick, TrackLocationInfo info);

        /** Each tick of the direct schedule, whether or not a slot falls on it. */
        void onTick(long tick);
    }

    public static class OnScheduleListenerWrapper {
        public final OnScheduleListener listener;
        public final int interval;

        public OnScheduleListenerWrapper(OnScheduleListener listener, int interval) {
            this.listener = listener;
            this.interval = interval;
        }
    }

    private final ISchedule schedule;

    public ScheduleController() {
        schedule = ApolloUtils.isDirectUploadByLocationEnabled()
                ? new ScheduleDirectUploadImpl() : new ScheduleNormalImpl();
    }

    /**
     * Runs the normal schedule at normalInterval and the direct one at directInterval; an interval
     * under one second stops that schedule. A schedule already running at its interval is kept.
     */
    public void update(OnScheduleListener normal, int normalInterval, OnScheduleListener direct, int directInterval) {
        TrackLog.info(TAG, "update normal=" + normalInterval + " direct=" + directInterval);
        if (normalInterval <= 0) {
            schedule.stopNormalSchedule();
        } else if (normalInterval != schedule.getNormalInterval()) {
            schedule.startNormalSchedule(normal, normalInterval);
        }
        if (directInterval <= 0) {
            schedule.stopDirectSchedule();
        } else if (directInterval != schedule.getDirectInterval()) {
            schedule.startDirectSchedule(direct, directInterval);
        }
    }
}
