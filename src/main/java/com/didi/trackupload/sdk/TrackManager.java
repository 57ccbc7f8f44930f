package com.didi.trackupload.sdk;

import android.content.Context;

import com.didi.trackupload.sdk.utils.TrackLog;

/**
 * The track SDK's entry: set it up once with the app's channel and user, then create a client per
 * business and start it.
 */
public class TrackManager {

    private static final TrackManager INSTANCE = new TrackManager();

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    private TrackManager() {
    }

    /** A later call replaces the channel, user and logging of the earlier one. */
    public void init(Context context, TrackInitParams params) {
        TrackController.getInstance().init(context, params);
    }

    public TrackClient createTrackClient(TrackClientType clientType, String tag) {
        return new TrackClient(clientType, tag);
    }

    /** Turns all of the SDK's log lines on or off. */
    public void setLogEnabled(boolean enabled) {
        TrackLog.setLogEnabled(enabled);
    }
}
