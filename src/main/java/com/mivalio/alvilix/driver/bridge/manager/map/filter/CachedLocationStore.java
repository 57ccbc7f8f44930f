package com.mivalio.alvilix.driver.bridge.manager.map.filter;

import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.mivalio.alvilix.driver.bridge.manager.map.CachedLocation;

import java.util.LinkedList;

/**
 * The last filter: drops nothing, and keeps the newest fixes that passed the others (at most
 * {@link #MAX_SIZE}), each with the elapsed-realtime moment it came.
 */
public class CachedLocationStore implements LocationFilter {

    static final int MAX_SIZE = 10;

    private final LinkedList<CachedLocation> track = new LinkedList<>();

    @Override
    public synchronized boolean shouldFilter(AMapLocation location) {
        track.addLast(new CachedLocation(location, SystemClock.elapsedRealtime()));
        if (track.size() > MAX_SIZE) {
            track.removeFirst();
        }
        return false;
    }

    /** The newest kept fix, or null. */
    public synchronized CachedLocation getLatest() {
        return track.isEmpty() ? null : track.getLast();
    }

    public synchronized void reset() {
        track.clear();
    }

    @Override
    public String toString() {
        return "CachedLocationStore";
    }
}
