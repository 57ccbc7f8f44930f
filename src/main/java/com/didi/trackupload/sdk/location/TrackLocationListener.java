package com.didi.trackupload.sdk.location;

import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;

/**
 * Hears a location stream of LocationCenter: one point (or error) per interval of the stream.
 */
public interface TrackLocationListener {

    void onLocationChanged(TrackLocationInfo trackLocationInfo);

    void onLocationError(int errCode, String errMsg);
}
