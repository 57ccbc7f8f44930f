package com.didi.trackupload.sdk.location;

import android.content.Context;
import android.os.SystemClock;

import com.didi.trackupload.sdk.TrackController;
import com.didi.trackupload.sdk.core.ThreadDispatcher;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didi.trackupload.sdk.utils.LocUtils;
import com.didi.trackupload.sdk.utils.TrackLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

/**
 * The SDK's two location streams (normal: gathering, direct: uploads) over the app's location SDK.
 * Each stream asks the location SDK for the slowest interval mode that is not slower than its own
 * interval and hands its listener one point (or error) per interval, in milliseconds. The last
 * point heard is kept for uploads that gather none.
 */
public class LocationCenter {

    public static final String TAG = "TrackLoc";
    /** A fix that comes this much early still fills its interval's slot. */
    static final long EARLY_TOLERANCE_MS = 500;

    private static final LocationCenter INSTANCE = new LocationCenter();

    public static LocationCenter getInstance() {
        return INSTANCE;
    }

    private final Stream normal = new Stream("normal");
    private final Stream direct = new Stream("direct");
    private volatile TrackLocationInfo lastLocation;

    private LocationCenter() {
    }

    public void startNormalLocation(TrackLocationListener listener, int intervalMs) {
        normal.start(listener, intervalMs);
    }

    public void stopNormalLocation() {
        normal.stop();
    }

    /** The normal stream's interval in ms, -1 while it is stopped. */
    public int getNormalInterval() {
        return normal.intervalMs;
    }

    public void startDirectLocation(TrackLocationListener listener, int intervalMs) {
        direct.start(listener, intervalMs);
    }

    public void stopDirectLocation() {
        direct.stop();
    }

    public int getDirectInterval() {
        return direct.intervalMs;
    }

    /** The last point either stream heard, while it is recent (LocUtils.isLocationRecent); else null. */
    public TrackLocationInfo getLastLocation() {
        TrackLocationInfo last = lastLocation;
        if (last != null && last.timestamp64_loc != null && LocUtils.isLocationRecent(last.timestamp64_loc)) {
            return last;
        }
        return null;
    }

    static DIDILocationUpdateOption.IntervalMode modeFor(int intervalMs) {
        DIDILocationUpdateOption.IntervalMode mode = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY;
        for (DIDILocationUpdateOption.IntervalMode m : DIDILocationUpdateOption.IntervalMode.values()) {
            if (m.getValue() <= intervalMs && m.getValue() > mode.getValue()) {
                mode = m;
            }
        }
        return mode;
    }

    private final class Stream implements DIDILocationListener {
        final String name;
        volatile TrackLocationListener listener;
        volatile int intervalMs = -1;
        long lastHandedAt = -1;

        Stream(String name) {
            this.name = name;
        }

        void start(TrackLocationListener listener, int intervalMs) {
            TrackLog.info(TAG, "start " + name + " location interval=" + intervalMs);
            this.listener = listener;
            this.intervalMs = intervalMs;
            final DIDILocationUpdateOption option = new DIDILocationUpdateOption();
            option.setModuleKey("track_sdk_" + name);
            option.setInterval(modeFor(intervalMs));
            ThreadDispatcher.getMainThread().post(new Runnable() {
                @Override
                public void run() {
                    DIDILocationManager manager = manager();
                    if (manager != null) {
                        manager.removeLocationUpdates(Stream.this);
                        lastHandedAt = -1;
                        manager.registerListenerWithOption(Stream.this, option);
                    }
                }
            });
        }

        void stop() {
            if (intervalMs == -1) {
                return;
            }
            TrackLog.info(TAG, "stop " + name + " location");
            listener = null;
            intervalMs = -1;
            ThreadDispatcher.getMainThread().post(new Runnable() {
                @Override
                public void run() {
                    DIDILocationManager manager = manager();
                    if (manager != null) {
                        manager.removeLocationUpdates(Stream.this);
                    }
                }
            });
        }

        private DIDILocationManager manager() {
            Context context = TrackController.getInstance().getContext();
            return context == null ? null : DIDILocationManager.getInstance(context);
        }

        /** Whether this interval's slot is open; takes it if so. */
        private boolean takeSlot() {
            long now = SystemClock.elapsedRealtime();
            if (listener == null || (lastHandedAt >= 0 && now - lastHandedAt < intervalMs - EARLY_TOLERANCE_MS)) {
                return false;
            }
            lastHandedAt = now;
            return true;
        }

        @Override
        public void onLocationChanged(DIDILocation location) {
            TrackLocationInfo info = LocUtils.toTrackLocationInfo(location);
            if (info == null) {
                return;
            }
            lastLocation = info;
            TrackLocationListener l = listener;
            if (takeSlot() && l != null) {
                l.onLocationChanged(info);
            }
        }

        @Override
        public void onLocationError(int errNo, ErrInfo errInfo) {
            TrackLocationListener l = listener;
            if (takeSlot() && l != null) {
                l.onLocationError(errNo, errInfo != null ? errInfo.getErrMessage() : null);
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String message) {
        }
    }
}
