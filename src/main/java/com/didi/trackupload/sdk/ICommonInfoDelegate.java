package com.didi.trackupload.sdk;

/**
 * The signed-in user that the app hands the track SDK (TrackInitParams): each upload carries it,
 * and the SDK's log file is named after the uid.
 */
public interface ICommonInfoDelegate {

    long getCountryId();

    long getCityId();

    String getUid();

    String getToken();

    @Deprecated
    String getPhone();
}
