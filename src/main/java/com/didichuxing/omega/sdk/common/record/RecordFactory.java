package com.didichuxing.omega.sdk.common.record;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.collector.PackageCollector;

import java.util.UUID;

/** Makes Omega's records with the fields every upload carries. */
public class RecordFactory {

    /** A record for a batch of events: its id, the Omega id, app and SDK versions, the time made. */
    public static EventsRecord createEventsRecord() {
        EventsRecord record = new EventsRecord();
        record.put("rid", UUID.randomUUID().toString());
        record.put("oid", Omega.getOmegaId());
        record.put("av", Omega.getAppVersion());
        record.put("avn", PackageCollector.getVC());
        record.put("sv", OmegaConfig.SDK_VERSION);
        record.put("ts", System.currentTimeMillis());
        return record;
    }
}
