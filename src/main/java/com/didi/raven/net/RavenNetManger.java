/*
 * Abstract contract for the network side of reporting: init with a Context, an enabled check,
 * reporting a named event with parameters, deleting an event by id and uploading a batch.
 */
package com.didi.raven.net;

import android.content.Context;

import java.util.List;
import java.util.Map;

public abstract class RavenNetManger {

    public abstract void init(Context context);

    public abstract boolean isEnabled();

    public abstract void reportEvent(String name, Map<String, Object> param);

    public abstract void deleteEvent(String eid);

    public abstract void uploadBatch(List<Map<String, Object>> events);

}
