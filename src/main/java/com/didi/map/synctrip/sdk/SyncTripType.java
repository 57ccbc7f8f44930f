package com.didi.map.synctrip.sdk;

/**
 * The kind of trip a sync-trip session follows.
 */
public enum SyncTripType {
    /** A plain trip: one driver's car to one passenger's pick-up and destination. */
    NORMAL_SYNC_TRIP
}
