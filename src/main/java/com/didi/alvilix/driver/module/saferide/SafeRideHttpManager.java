/*
 * Sends ride-safety data for a driver over HTTP. Each method first checks its list, then
 * serializes the list with the shared Gson instance into one JSON string field of a request
 * object. It posts that object through the HttpManager singleton under a fixed API name and
 * version, and types the reply as ResponseBean<Void>. The two methods share no state beyond the
 * Gson instance.
 */
package com.didi.alvilix.driver.module.saferide;

import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.module.saferide.pojos.RideCallRecord;
import com.didichuxing.tracklib.ride.pojos.RideOverSpeedRecord;
import com.didi.alvilix.driver.module.saferide.request.SafeRideCallRequest;
import com.didi.alvilix.driver.module.saferide.request.SafeRidePointsRequest;
import com.didichuxing.tracklib.component.http.ResponseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SafeRideHttpManager {

    /**
     * One Gson instance serves every call; Gson is thread-safe, so reports made at the same time
     * can share it.
     */
    private static Gson gson = new Gson();

    public static void reportRideCallEvents(long did, List<RideCallRecord> rideCallRecords) {
        // Only a list of exactly three call records is sent. A null list, an empty list or any
        // other size returns without a request, so a list of two records is dropped silently.
        if (rideCallRecords == null || rideCallRecords.size() != 3) {
            return;
        }

        SafeRideCallRequest request = new SafeRideCallRequest();
        request.did = did;
        // The records travel as one JSON array string in callEvents, not as nested objects.
        request.callEvents = gson.toJson(rideCallRecords);
        // The anonymous subclass keeps the generic argument at runtime, so getType() yields
        // ResponseBean<Void> rather than the erased raw type.
        final TypeToken<ResponseBean<Void>> token = new TypeToken<ResponseBean<Void>>() {
        };
        HttpManager.getInstance().post(request, "lj.dss.d.rideSafeCall", null, token.getType(), "1.0.0");
    }

    public static void reportRideOverSpeedPoints(long did, List<RideOverSpeedRecord> records) {
        // Unlike the call report, this method accepts a list of any non-empty size; a null or
        // empty list sends nothing.
        if (records == null || records.isEmpty()) {
            return;
        }

        SafeRidePointsRequest request = new SafeRidePointsRequest();
        request.did = did;
        request.rideEvents = gson.toJson(records);
        final TypeToken<ResponseBean<Void>> token = new TypeToken<ResponseBean<Void>>() {
        };
        HttpManager.getInstance().post(request, "lj.dss.d.rideSafePoints", null, token.getType(), "1.0.0");
    }
}
