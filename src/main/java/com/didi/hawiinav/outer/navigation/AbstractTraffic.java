/*
 * Base for traffic refresh components. It holds the route key, data callback, refresh interval and
 * on/off flags that subclasses read, and leaves streaming, stopping and refreshing to them. The
 * setters here only store values and start no work.
 */
package com.didi.hawiinav.outer.navigation;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public abstract class AbstractTraffic implements ITraffic {

    @NonNull
   public INaviContract.IModel model;
    @NonNull
    public INavigationManager navigationManager;
    public String source;

    public ITraffic.OnTrafficDataCallback callback;

    /**
     * Bound to the main looper, so anything a subclass posts here runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Default refresh interval of 60 * 1000 ms, which is one minute.
     */
    public long intervalMs = 60 * 1000;
    public boolean autoRefresh = true;
    public boolean enabled;

    @Override
    public void setRouteKey(String source) {
        this.source = source;
    }

    @Override
    public void setCallback(@NonNull ITraffic.OnTrafficDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPaused(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public abstract void setStreaming(boolean autoRefresh);


    @Override
    public abstract void stop();


    @Override
    public abstract void refresh(boolean success, boolean radio, long eta, long distance);
}
