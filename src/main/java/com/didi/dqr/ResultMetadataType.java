package com.didi.dqr;

/**
 * Kinds of extra facts a decode may attach to a Result.
 */
public enum ResultMetadataType {
    BYTE_SEGMENTS,
    ERROR_CORRECTION_LEVEL,
    STRUCTURED_APPEND_SEQUENCE,
    STRUCTURED_APPEND_PARITY
}
