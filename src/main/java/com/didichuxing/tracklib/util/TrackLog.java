package com.didichuxing.tracklib.util;

/** The tracker's log line by tag, on the tracker's logger. */
public class TrackLog {

    public static void log(String tag, String message) {
        L.i(tag, message);
    }
}
