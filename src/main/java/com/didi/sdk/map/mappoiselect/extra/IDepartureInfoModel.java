/*
 * Supplies a departure time as a long value through one getter.
 */
package com.didi.sdk.map.mappoiselect.extra;

public interface IDepartureInfoModel {

    long getDepartureTime();
}
