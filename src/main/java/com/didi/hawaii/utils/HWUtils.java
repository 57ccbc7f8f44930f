package com.didi.hawaii.utils;

import java.math.BigInteger;

/** Small conversions for the engine's values. */
public final class HWUtils {

    private HWUtils() {
    }

    /** The engine's unsigned 64-bit id as a long (its low 64 bits), or the fallback when it is missing. */
    public static long convertBigInteger(BigInteger value, long fallback) {
        return value == null ? fallback : value.longValue();
    }
}
