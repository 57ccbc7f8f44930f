package com.didi.payment.auth.open.feature.param;

/**
 * The host project that opens the verify page; it picks the WeChat app id and the tracking source.
 */
public enum ProjectName {
    DIDI,
    SODA,
    BLORD,
    DIENTERPRISE,
    LOVEOLD
}
