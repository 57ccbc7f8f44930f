/*
 * Converts between a raw 48-bit id and a role-tagged uid whose role sits in the bits above 48.
 */
package com.didi.hummerx.internal.utils;

public class PassportUtil {

    private static final long MAX_DRIVERID = 2814749767106560L;
    private static final int DRIVER = 10;
    private static final int PASSENGER_ROLE = 1;

    /**
     * Masks off everything above bit 47, undoing convertUid. For example, (10 << 48) | 5 gives
     * back 5.
     */
    public static Long convertPidByUid(Long uid) {
        if (uid == null) {
            return null;
        }
        return uid & 0x0000ffffffffffffL;
    }

    // Puts the driver role into the high bits above the 48-bit id.
    public static Long convertUid(Long uid) {
        if (uid == null) {
            return null;
        }

        // Values above the threshold pass through unchanged, while a value equal to it is still
        // recoded. Negative input is below the threshold, so it is masked.
        if (uid > MAX_DRIVERID) {
            return uid;
        }

        // For uid 5 this yields (10 << 48) | 5. Any bits the input had above 47 are dropped first.
        return (DRIVER & 0x0000000000ffffffL) << 48 | (uid & 0x0000ffffffffffffL);
    }

}
