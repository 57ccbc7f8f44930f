package com.didi.trackupload.sdk;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One business's track (TrackManager.createTrackClient): once started, it gathers a point every
 * gather interval of its options and uploads them, with its data delegate's business data, every
 * upload interval, until it is stopped.
 */
public class TrackClient {

    /** Points kept between two uploads at most; older ones give way. */
    static final int MAX_PENDING_POINTS = 120;

    private final TrackClientType clientType;
    private final String tag;
    private volatile TrackOptions trackOptions = new TrackOptions(
            TrackOptions.GatherIntervalMode.NORMAL, TrackOptions.UploadIntervalMode.NORMAL);
    private volatile ITrackDataDelegate trackDataDelegate;
    private volatile boolean running;
    /** Gathered since the last upload; guarded by its own monitor. */
    private final List<TrackLocationInfo> pendingPoints = new ArrayList<>();

    TrackClient(TrackClientType clientType, String tag) {
        this.clientType = clientType;
        this.tag = tag;
    }

    public TrackClientType getClientType() {
        return clientType;
    }

    public String getTag() {
        return tag;
    }

    public TrackOptions getTrackOptions() {
        return trackOptions;
    }

    public ITrackDataDelegate getTrackDataDelegate() {
        return trackDataDelegate;
    }

    public boolean isRunning() {
        return running;
    }

    public void setTrackDataDelegate(ITrackDataDelegate delegate) {
        this.trackDataDelegate = delegate;
    }

    /** New intervals take effect at once on a running client. A null options is ignored. */
    public void setTrackOptions(TrackOptions options) {
        if (options == null) {
            return;
        }
        this.trackOptions = options;
        if (running) {
            TrackController.getInstance().updateSchedule();
        }
    }

    public void startTrack() {
        if (running) {
            return;
        }
        running = true;
        TrackController.getInstance().startClient(this);
    }

    /** Points gathered since the last upload are dropped. */
    public void stopTrack() {
        if (!running) {
            return;
        }
        running = false;
        TrackController.getInstance().stopClient(this);
        synchronized (pendingPoints) {
            pendingPoints.clear();
        }
    }

    void addPoint(TrackLocationInfo info) {
        synchronized (pendingPoints) {
            if (pendingPoints.size() >= MAX_PENDING_POINTS) {
                pendingPoints.remove(0);
            }
            pendingPoints.add(info);
        }
    }

    List<TrackLocationInfo> takePoints() {
        synchronized (pendingPoints) {
            List<TrackLocationInfo> points = new ArrayList<>(pendingPoints);
            pendingPoints.clear();
            return points;
        }
    }

    @Override
    public String toString() {
        return "TrackClient{" + clientType + "," + tag + "," + trackOptions + "}";
    }
}
