package com.didichuxing.bigdata.dp.locsdk;

/**
 * Receives the location SDK's fixes, its errors and the status changes of its providers.
 */
public interface DIDILocationListener {

    void onLocationChanged(DIDILocation location);

    void onLocationError(int errNo, ErrInfo errInfo);

    void onStatusUpdate(String provider, int status, String message);
}
