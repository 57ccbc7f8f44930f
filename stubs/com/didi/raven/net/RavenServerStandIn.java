package com.didi.raven.net;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Raven collection server, which can't be had here. It keeps nothing: each batch
 * and event that would be posted is written to the log, as there is no server to send it to.
 */
public final class RavenServerStandIn extends RavenNetManger {

    private static final String TAG = "raven";

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void reportEvent(String name, Map<String, Object> param) {
        Log.i(TAG, "report " + name + " " + param);
    }

    @Override
    public void deleteEvent(String eid) {
    }

    @Override
    public void uploadBatch(List<Map<String, Object>> events) {
        Log.i(TAG, "upload " + events.size() + " events");
    }
}
