package com.didi.safety.onesdk.report;

/**
 * A log event of the car-face check, reported through the same log reporter.
 */
public class OneSDKLogBeanForcarface extends OnesdkLogBean {
}
