package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.common.ext.DLocationExtKt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last usable fix of each source (GPS, the app's Wi-Fi locate ...), against which the jammer
 * filter checks a new fix: a fix with NaN or impossible coordinates is not kept. The last valid
 * location is the newest of them.
 */
public class DIDISystemLocationMultiCache {

    private static final DIDISystemLocationMultiCache INSTANCE = new DIDISystemLocationMultiCache();

    private final Map<String, DLocation> lastBySource = new ConcurrentHashMap<>();

    public static DIDISystemLocationMultiCache getInstance() {
        return INSTANCE;
    }

    public void updateWithLocation(DLocation location) {
        if (location == null || DLocationExtKt.isNaNError(location) || !DLocationExtKt.locCorrect(location)) {
            return;
        }
        lastBySource.put(location.getSource(), location);
    }

    /** The newest fix kept (by elapsed realtime); null when none is. */
    public DLocation getLastValidLocation() {
        DLocation newest = null;
        for (DLocation location : lastBySource.values()) {
            if (newest == null || location.getElapsedRealtimeMs() > newest.getElapsedRealtimeMs()) {
                newest = location;
            }
        }
        return newest;
    }

    public void clearCache() {
        lastBySource.clear();
    }
}
