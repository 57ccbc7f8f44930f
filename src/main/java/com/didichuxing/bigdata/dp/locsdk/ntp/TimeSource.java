package com.didichuxing.bigdata.dp.locsdk.ntp;

/**
 * Where a correction of the phone's clock comes from: a server's answer over HTTP, or the
 * satellites' time a GPS fix carries.
 */
public enum TimeSource {
    HTTP,
    GPS
}
