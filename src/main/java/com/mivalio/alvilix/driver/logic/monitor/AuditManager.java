package com.mivalio.alvilix.driver.logic.monitor;

import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches the audit messages that reach the driver: each one counts once (its arrival is
 * tracked with its deadline; event name chosen here), a repeat of the same one is not counted.
 */
public class AuditManager {

    private static final String TAG = "AuditManager";

    private static final AuditManager INSTANCE = new AuditManager();

    private final Set<String> seen = new HashSet<>();

    public static AuditManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onAuditInfo(Info info) {
        if (info == null || info.id == null || !seen.add(info.id)) {
            return;
        }
        PLog.i(TAG, "Audit " + info.id + " due at " + info.deadline);
        EventTracker.trackInfo("desd_d_c_audit_received", info.id);
    }
}
