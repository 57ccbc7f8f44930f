package com.didichuxing.tracklib.component.http.model.response;

/**
 * The gateway's clock, in milliseconds; the tracker keeps its offset from the local clock.
 */
public class KopTimeResponse {
    public long time;
}
