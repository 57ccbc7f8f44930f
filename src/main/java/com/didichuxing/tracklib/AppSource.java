package com.didichuxing.tracklib;

/**
 * The app the tracker runs in; a hitchhiking app's driver ids get the "C" prefix.
 */
public enum AppSource {
    DIDI_DESIGNATED_DRIVER,
    DIDI_HITCHHIKING
}
