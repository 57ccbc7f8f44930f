package com.mivalio.alvilix.driver.bridge.manager.map;

import android.content.Context;
import android.os.SystemClock;

import com.mivalio.alvilix.driver.bridge.manager.http.upload.UploadManager;
import com.mivalio.alvilix.driver.component.gaode.domain.KDLocation;
import com.mivalio.alvilix.driver.logic.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the accepted locations until they are uploaded, and tells whether the fixes went
 * stale: none for {@link #STALE_MS} (chosen here: 2 minutes, when the hub counts a fix lost).
 * A fix after a stale spell counts as recovered until the next upload.
 */
class LocationRecorder {

    static final long STALE_MS = 2 * 60 * 1000L;

    private final List<KDLocation> records = new ArrayList<>();
    private long lastRecordTime = SystemClock.elapsedRealtime();
    private boolean recovered;

    synchronized void record(KDLocation location) {
        if (isStale()) {
            recovered = true;
        }
        lastRecordTime = SystemClock.elapsedRealtime();
        records.add(location);
    }

    synchronized boolean isStale() {
        return SystemClock.elapsedRealtime() - lastRecordTime > STALE_MS;
    }

    synchronized boolean isRecovered() {
        return recovered;
    }

    /** Sends the recorded locations for the signed-in driver and starts a new record. */
    synchronized void upload(Context context) {
        if (records.isEmpty()) {
            return;
        }
        UploadManager.uploadLocations(AppState.getDid(), new ArrayList<>(records), null);
        records.clear();
        recovered = false;
    }
}
