package com.didi.dqr.qrcode.detector;

/**
 * How the detector picks the best finder patterns among the candidates.
 */
public enum BestPatternMethodEnum {
    TYPE_MIX
}
