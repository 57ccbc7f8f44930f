package com.didi.safety.onesdk;

/**
 * The kind of collection a OneSDK call runs. Callers compare constants and match
 * {@link #toString()} against Apollo whitelists, so the names are the keys.
 */
public enum BIZ_TYPE {
    TYPE_FACE,
    TYPE_OCR,
    TYPE_GLOBAL_FACE,
    TYPE_GLOBAL_OCR,
    TYPE_GLOBAL_BIOMETRIC,
    TYPE_CAR_FACE,
    TYPE_AUDIO,
    TYPE_MASK,
    TYPE_EID,
    TYPE_TOUCHID
}
