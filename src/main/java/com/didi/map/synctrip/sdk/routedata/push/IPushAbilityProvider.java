package com.didi.map.synctrip.sdk.routedata.push;

import android.content.Context;

/**
 * The long connection a sync trip sends its route requests over.
 */
public interface IPushAbilityProvider {

    void doPush(Context context, byte[] buffer);

    boolean isPushConnected();
}
