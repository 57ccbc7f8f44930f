/*
 * Abstracts a source of traffic data. Callers set a route key, a callback and the streaming and
 * pause flags, then drive it with refresh and stop. Results come back as pushed bytes, parsed data
 * or a timeout through OnTrafficDataCallback.
 */
package com.didi.hawiinav.outer.navigation;

import androidx.annotation.NonNull;

import com.didi.navi.outer.json.NavigationData;

public interface ITraffic {
    void refresh(boolean force, boolean finished, long routeId, long time);

    void stop();

    void setCallback(@NonNull OnTrafficDataCallback callback);

    void setStreaming(boolean streaming);

    void setRouteKey(String routeKey);

    void setPaused(boolean isPause);

    public interface OnTrafficDataCallback{
         boolean onPush(long l, byte[] bytes);
        void onData(final NavigationData navigationData);

         void onTimeout();
    }

}
