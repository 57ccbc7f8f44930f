package com.didi.trackupload.sdk;

/**
 * A client's business data: asked for on the upload thread before each upload, it answers a
 * serialized CollectSvrCoordinateReq (or null) that the SDK completes with the gathered points.
 */
public interface ITrackDataDelegate {

    byte[] getCustomData();
}
