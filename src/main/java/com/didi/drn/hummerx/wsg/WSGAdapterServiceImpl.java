/*
 * Forwards getCustomId to WsgSecInfo.customId with the stored context, and forwards collect
 * directly to SecurityWrapper.collect.
 */
package com.didi.drn.hummerx.wsg;

import android.content.Context;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class WSGAdapterServiceImpl implements WSGAdapterService {

    public final Context appContext;

    public WSGAdapterServiceImpl(Context context) {
        // Stores the application context rather than the caller's, so no shorter-lived context
        // such as an Activity is kept.
        appContext = context.getApplicationContext();
    }

    @Override
    public String getCustomId() {
        return WsgSecInfo.customId(appContext);
    }

    @Override
    public String collect(String param) {
        return SecurityWrapper.collect(param);
    }
}
