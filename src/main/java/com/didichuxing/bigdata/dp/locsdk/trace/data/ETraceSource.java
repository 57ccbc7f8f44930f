package com.didichuxing.bigdata.dp.locsdk.trace.data;

/**
 * Where a fix or a time comes from, as the SDK's trace events name it: the GPS, the platform's
 * network provider, or the app's own network locate.
 */
public enum ETraceSource {
    gps,
    nlp,
    didi
}
